/*
 * Names the host the SDK runs in; each scene's report channel is its constant's name.
 */
package com.netease.epay.sdk.base.model;

/** The host the SDK is embedded in. */
public enum EpayScenes {
    NEPAY, KAOLA;

    /** The scene's channel name in reports. */
    public final String channel = name();
}
