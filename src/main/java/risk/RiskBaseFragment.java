/*
 * Base class for the risk challenge dialogs. Both exits close the dialog first, then look up the
 * controller registered as "risk" and either pass the answer on or report USER_ABORT. If no
 * controller is registered under that name, the page still closes and no result is delivered.
 */
package risk;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.risk.RiskController;

import org.json.JSONObject;

import java.util.Map;

import app.controller.ControllerRegistry;
import app.track.DataTracker;
import result.PayResult;

/** Base of the risk challenge pages: they hand their answer to the "risk" controller, or abort it. */
public class RiskBaseFragment extends SdkFragment {

    /** Sends the answer with the blocked request (RiskController.submitChallenge) and closes this page. */
    public void submitChallenge(JSONObject answer) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
        // The cast assumes that whatever is registered under "risk" is a RiskController; any other
        // type would throw ClassCastException.
        RiskController controller = (RiskController) ControllerRegistry.getController("risk");
        if (controller != null) {
            controller.submitChallenge(answer);
        }
    }

    /** The close button: the challenge is given up. */
    public void abort() {
        dismissAllowingStateLoss();
        RiskController controller = (RiskController) ControllerRegistry.getController("risk");
        if (controller != null) {
            // The controller gets USER_ABORT's code and message along with this page's activity.
            controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, getActivity()));
        }
    }

    public boolean onBackPressed() {
        // Returning false means this page does not consume the back press.
        return false;
    }

    public void trackEvent(String page, String eventId, String action, Map<String, String> params) {
        // A null page falls back to "riskVerify"; DataTracker.report takes eventId first and page
        // second.
        DataTracker.report(eventId, page == null ? "riskVerify" : page, action, params);
    }
}
