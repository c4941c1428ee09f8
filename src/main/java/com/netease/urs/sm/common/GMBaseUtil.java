/*
 * The static block runs at class load, so BouncyCastle is registered before any subclass code
 * executes.
 */
package com.netease.urs.sm.common;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Base of the SM (GM) utilities: the BouncyCastle provider that serves the SM algorithms is installed once. */
public class GMBaseUtil {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
}
