/*
 * Wraps a single string liveness identifier and has no behavior.
 */
package com.netease.epay.sdk.face.model;

public final class LivenessInfo {

    public String livenessId;

}
