/*
 * Holds the single int key file_paths, read only by static access.
 */
package com.netease.epay.sdk.psw;

public final class R$xml {
    public static final int file_paths = 2132082688;

    private R$xml() {
    }
}
