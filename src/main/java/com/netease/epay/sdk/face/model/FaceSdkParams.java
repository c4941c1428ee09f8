/*
 * Plain holder of string parameters, from app id to license.
 */
package com.netease.epay.sdk.face.model;

public final class FaceSdkParams {

    public String appId;

    public String faceId;

    public String sign;

    public String nonce;

    public String userId;

    public String orderNo;

    public String license;

}
