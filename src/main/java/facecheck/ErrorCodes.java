/*
 * A static lookup table that turns liveness SDK failure codes, as text from
 * ResultMessages.getErrorCode, into short display codes. LivenessDialogPresenter reads it before
 * it builds retry and message dialogs, and falls back to the raw code when there is no entry. The
 * table is filled once, when the class is initialized, by the instance initializer of an anonymous
 * HashMap subclass.
 */
package facecheck;

import com.netease.epay.brick.stface.util.ResultMessages;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.HashMap;

/**
 * Holds only static state, so it is never instantiated; the map is reached through the class.
 */
public final class ErrorCodes {
    // Maps liveness SDK result codes to the codes shown to the user
    public static final HashMap<String, String> errorCodes = new HashMap<String, String>() {
        {
            // Keys are ResultMessages.getErrorCode of each ResultCode. Callers look up the raw result code string, so
            // both must produce the same text for a mapping to apply.
            put(ResultMessages.getErrorCode(ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND), "FC01A0");
            // If two result codes ever gave the same key text, the later put would overwrite the
            // earlier mapping without any error.
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND), "FC01A1");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_CALL_API_IN_WRONG_STATE), "FC01A2");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_INVALID), "FC01A3");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_MODEL_INVALID), "FC01A4");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_BUNDLE_ID_INVALID), "FC01A5");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_EXPIRE), "FC01A6");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_VERSION_MISMATCH), "FC01A7");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_LICENSE_PLATFORM_NOT_SUPPORTED), "FC01A8");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_MODEL_FILE_NOT_FOUND), "FC01A9");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND), "FC01AA");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND), "FC01AB");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND), "FC01AC");
            // Display codes are not contiguous: FC01AD and FC01AO are not assigned to any result
            // code here.
            put(ResultMessages.getErrorCode(ResultCode.STID_E_MODEL_EXPIRE), "FC01AE");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_TIMEOUT), "FC01AF");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_SERVER_ACCESS), "FC01AG");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_CHECK_CONFIG_FAIL), "FC01AH");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_NOFACE_DETECTED), "FC01AI");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_FACE_COVERED), "FC01AJ");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_DETECT_FAIL), "FC01AK");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_HACK), "FC01AL");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_SERVER_TIMEOUT), "FC01AM");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_SERVER_DETECT_FAIL), "FC01AN");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED), "FC01AP");
            put(ResultMessages.getErrorCode(ResultCode.STID_E_INVALID_ARGUMENTS), "FC01AQ");
        }
    };
}
