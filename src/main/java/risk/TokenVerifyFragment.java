/*
 * Shows a text field for a token challenge inside the same dialog-style layout the other risk
 * fragments use. Closing and confirming are handled by separate listener classes that receive this
 * fragment and can reach tokenInput through its public field.
 */
package risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.risk.R;

import app.ui.MatchParentDialog;

public class TokenVerifyFragment extends RiskBaseFragment implements MatchParentDialog {

    public EditText tokenInput;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.epaysdk_frag_risk_long, null);
        tokenInput = (EditText) contentView.findViewById(R.id.et_token);
        ((FragmentTitleBar) contentView.findViewById(com.netease.epay.sdk.risk.R.id.ftb)).setCloseListener(new listeners.TokenCloseListener(this));
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_riskverify_token_c);
        confirmButton.setOnClickListener(new listeners.TokenConfirmListener(this));

        // The collector links the token field to the confirm button.
        EditTextCollector collector = new EditTextCollector(confirmButton);
        collector.addInput(tokenInput);
        // The keyboard opens when the view is created, so typing can start at once.
        SdkFragment.showKeyboard(tokenInput);

        return new MockDialogFragmentLayout(getActivity(), contentView);
    }

}
