/*
 * Turns on TLS session ticket use for an SSL socket through Android's SSLSockets helper.
 */
package androidx.compose.ui.graphics;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class u0_2 {
    public static void d(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }
}
