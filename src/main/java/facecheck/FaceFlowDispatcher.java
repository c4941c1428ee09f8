/*
 * Ends the face verification flow. It finishes the current activity and every listed activity that
 * is still open, then empties the list. Last, it hands the result code and message to the
 * controller registered under "face".
 */
package facecheck;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;

import com.netease.epay.sdk.face.controller.FaceController;

import java.util.ArrayList;
import java.util.Iterator;

import result.PayResult;

public final class FaceFlowDispatcher {
    /**
     * Activities that are closed together when the flow ends; dispatchResult empties it each time.
     */
    public static final ArrayList<FragmentActivity> activities = new ArrayList<>();

    public static void dispatchResult(FragmentActivity currentActivity, String resultCode, String message) {
        if (currentActivity != null) {
            currentActivity.finish();
        }
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Activity act = (Activity) it.next();
            // Activities already finishing are skipped, so finish is not called on them a second
            // time.
            if (!act.isFinishing()) {
                act.finish();
            }
        }
        activities.clear();
        // If no "face" controller is registered, the result is dropped after the activities are
        // closed.
        FaceController controller = (FaceController) ControllerRegistry.getController("face");
        if (controller != null) {
            // The activity is only handed over on success
            controller.deal(new PayResult("000000".equals(resultCode) ? currentActivity : null, resultCode, message));
        }
    }
}
