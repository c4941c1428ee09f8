/*
 * Holds a face-verification result: a list of result strings, an int user state, and three named
 * string constants.
 */
package app.auth;

import java.util.List;

public final class FaceVerifyResult {
    public List<String> resultList;
    public static final String FACE_DETECT = "FACE_DETECT";
    public static final String AUTHCODE_CARDINFO = "AUTHCODE_CARDINFO";
    public static final String IDENTITYINFO_FACEDETECT = "IDENTITYINFO_FACEDETECT";
    public int userState;
}
