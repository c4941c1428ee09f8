/*
 * Plain holder of a verification outcome, with every value kept as a string.
 */
package com.netease.epay.sdk.face.model;

public final class FaceVerifyResult {

    public String verifyStatus;

    public String similarity;

    public String liveRate;

    public String faceImgUrl;

    public String orderNo;

}
