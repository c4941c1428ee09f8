/*
 * Packs two 16-bit codes into one int and unpacks them; for example, merge(3, 5) is 0x30005, and
 * the getters return 3 and 5.
 */
package com.netease.loginapi.util;

/** Two 16-bit codes in one int: high = success id, low = error id. */
public final class CodeMerge {
    private CodeMerge() {
    }

    public static int merge(int high, int low) {
        // low is masked to 16 bits, so merge(1, -1) gives a low code of 65535, not -1.
        return (high << 16) | (low & 0xFFFF);
    }

    public static int getHighCode(int code) {
        return code >>> 16;
    }

    public static int getLowCode(int code) {
        return code & 0xFFFF;
    }
}
