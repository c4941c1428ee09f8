/*
 * Static scene settings: a fixed scene, the current business type that ErrorReporter.logError
 * reads, a session start time and a switch for screenshot feedback.
 */
package devicedata;

import com.netease.epay.sdk.base.model.EpayScenes;

import biz.BizType2;

public final class SceneConfig {

    public final static EpayScenes scenes = EpayScenes.NEPAY;

    /**
     * Always false, since scenes is fixed to NEPAY.
     */
    public static boolean isKaola() {
        return scenes == EpayScenes.KAOLA;
    }

    public static BizType2 bizType = BizType2.ORIGINAL_BIZ;

    public static long sessionStart;

    /** Set by a host that wants no screenshot feedback in the SDK's pages. */
    public static boolean screenFeedbackOff;

    public static boolean isScreenFeedbackOff() {
        return screenFeedbackOff;
    }

}
