/*
 * Shows a risk notice dialog with two buttons. onCreate reads the riskToken and riskNoticeMsg
 * arguments, and onCreateView shows the message. The left button dismisses the dialog and reports
 * a user abort to the controller registered as "risk". Any other click submits the token as
 * challengeInfo.riskNotice through submitChallenge. onStart fixes the dialog width at 300 dp.
 */
package risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.risk.R;
import com.netease.epay.sdk.risk.RiskController;

import app.controller.ControllerRegistry;
import result.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/*
风险检测校验的提示Fragment
 */
public class RiskTipsDialog extends RiskBaseFragment implements View.OnClickListener {

    public String riskToken;
    public String riskNoticeMsg;

    @Override
    public void onClick(View v) {
        // Only btn_left aborts; btn_right and any other view given this listener take the submit
        // branch.
        if (v.getId() == R.id.btn_left) {
            dismissAllowingStateLoss();
            RiskController controller = (RiskController) ControllerRegistry.getController("risk");
            // With no "risk" controller registered, the abort is only a dismissal.
            if (controller != null) {
                controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT));
            }
        } else {
            try {
                JSONObject params = new JSONObject();
                JSONObject riskNoticeParams = new JSONObject();
                // putOpt skips a null value, so a missing token gives {"challengeInfo":{}} instead
                // of {"challengeInfo":{"riskNotice":token}}.
                riskNoticeParams.putOpt("riskNotice", riskToken);
                params.put("challengeInfo", riskNoticeParams);
                submitChallenge(params);
            } catch (JSONException e) {
                // A JSON error is only logged; nothing is submitted and the dialog stays open.
                EpayLog.logError("EP0303", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null, and setText(null) then shows an empty message.
        if (bundle != null) {
            riskToken = bundle.getString("riskToken");
            riskNoticeMsg = bundle.getString("riskNoticeMsg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout params from XML are not
        // applied.
        View convertView = inflater.inflate(R.layout.epaysdk_frag_risk_tips, null);
        TextView riskTipsView = convertView.findViewById(com.netease.epay.sdk.base.R.id.tv_msg);
        riskTipsView.setText(riskNoticeMsg);
        Button leftButton = (Button) convertView.findViewById(com.netease.epay.sdk.base.R.id.btn_left);
        Button rightButton = (Button) convertView.findViewById(com.netease.epay.sdk.base.R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after the dialog's window exists; the checks skip it when no dialog or
        // window is present.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 300 dp is converted to pixels for the device density; the height wraps the content.
            getDialog().getWindow().setLayout(DensityUtil.dpToPx(300, getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
