// Stand-in for the login SDK's native-library loader (com.netease.loginapi.util.ReLinker). The library it
// loads (libursandroidcore) is not in the tree and can't be had; its constants come from the NELoginJni
// stand-in, so there is nothing to load.
package com.netease.loginapi.util;

import android.content.Context;

public final class ReLinker {
    private ReLinker() {
    }

    public static void loadLibrary(String product, Context context, String library) {
    }
}
