// Stand-in for the login SDK's JNI bridge (com.netease.loginapi.util.NELoginJni) into its native library
// libursandroidcore, which is not in the tree and can't be had. The SDK reads a few constants through it:
// the algorithm names it uses (AES, AES/ECB/PKCS5Padding, MD5) and its default local key. The stand-in's
// default key is its own fixed value (the native one is unknown), so data stored under it is only readable
// by this stand-in.
package com.netease.loginapi.util;

public final class NELoginJni {
    private NELoginJni() {
    }

    public static String getConsts(int which) {
        switch (which) {
            case 2:
                return "5f3c2a9e7b1d4e8fa06c9b2d3e4f5a61";
            case 4:
                return "AES";
            case 5:
                return "AES/ECB/PKCS5Padding";
            case 6:
                return "MD5";
            default:
                return "";
        }
    }
}
