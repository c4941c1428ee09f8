/*
 * Turns liveness SDK result codes into user-facing text and numeric code strings. getErrorMessage
 * looks up a localized string resource through the activity and maps several codes onto one
 * message. getErrorCode derives a string from the enum's position. Both methods are stateless and
 * accept null.
 */
package com.netease.epay.brick.stface.util;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.stface.R;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

/**
 * 错误码 & 错误信息映射关系
 */
public final class ResultMessages {
    // 检测结果错误信息
    public static String getErrorMessage(FragmentActivity context, ResultCode result) {
        String toastMessage = null;
        // With a null activity or result, no lookup happens and null is returned.
        if (context != null && result != null) {
            switch (result) {
                case STID_E_CHECK_CONFIG_FAIL:
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_server);
                    break;

                // Argument, license, call-state and model-file failures all share the generic
                // message, the same one the default branch uses.
                case STID_E_INVALID_ARGUMENTS:
                case STID_E_LICENSE_INVALID:
                case STID_E_MODEL_INVALID:
                case STID_E_LICENSE_FILE_NOT_FOUND:
                case STID_E_LICENSE_BUNDLE_ID_INVALID:
                case STID_E_LICENSE_EXPIRE:
                case STID_E_LICENSE_VERSION_MISMATCH:
                case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                case STID_E_CALL_API_IN_WRONG_STATE:
                case STID_E_MODEL_FILE_NOT_FOUND:
                case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                case STID_E_MODEL_EXPIRE: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error);
                    break;
                }

                case STID_E_TIMEOUT: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_liveness_time_out);
                    break;
                }

                case STID_E_NOFACE_DETECTED: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_action_over);
                    break;
                }

                case STID_E_DETECT_FAIL: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_fail);
                    break;
                }

                case STID_E_HACK: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_interactive_detection_fail);
                    break;
                }

                // Server access and server timeout both show the network timeout message.
                case STID_E_SERVER_ACCESS:
                case STID_E_SERVER_TIMEOUT:{
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_net_time_out);
                    break;
                }

                case STID_E_FACE_COVERED: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error_face_covered);
                    break;
                }

                // Any code not listed above falls back to the generic message.
                default: {
                    toastMessage = context.getResources().getString(R.string.epaystface_mapping_error);
                    break;
                }
            }
        }
        return toastMessage;
    }

    // 错误码
    public static String getErrorCode(ResultCode result) {
        if (result != null) {
            // The number is the enum ordinal plus 2000, so the first constant gives "2000" and the
            // sixth gives "2005". It follows the enum's declaration order and shifts if that order
            // changes.
            return String.valueOf(result.ordinal() + 2000);
        } else {
            // A null result yields an empty string, not null.
            return "";
        }
    }
}
