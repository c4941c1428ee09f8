/*
 * Integer id for the network_security_config XML resource.
 */
package com.netease.daxue;

public final class R$xml {
    public static final int network_security_config = 2132082689;

    private R$xml() {}
}
