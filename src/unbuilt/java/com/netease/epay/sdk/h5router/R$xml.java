/*
 * Holds one int constant, file_paths, identifying an XML resource; no instances.
 */
package com.netease.epay.sdk.h5router;

public final class R$xml {
    public static final int file_paths = 2132082688;

    private R$xml() {
    }
}
