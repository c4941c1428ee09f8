// Stand-in for Firebase Performance's URL-connection wrapper (com.google.firebase.perf.network.FirebasePerfUrlConnection),
// which is not served: no performance monitoring, the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        // Firebase Performance wraps an HttpURLConnection in one that records the request's
        // timing; this stub returns the same object unwrapped.
        return connection;
    }
}
