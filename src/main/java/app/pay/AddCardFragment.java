/*
 * Shows the card-number form. onCreate builds the ParentPresenter. onViewCreated asks
 * get_identity_info.htm, whose answer goes to AddCardLoadCallback with that presenter. Next hides
 * the keyboard, logs a click, disables itself and passes the typed number to
 * presenter.checkCardTail. showInfo fills the guide title and tip. Every tracked event goes
 * through trackEvent, which adds the real-name flag.
 */
package app.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.cardpay.AddCardLoadCallback;
import app.cardpay.ParentPresenter;
import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.pay.R;

import devicedata.DeviceInfo;

/**
 * The first page of the new-card pay (CardPayActivity): the card number. The identity answer
 * binds the form (AddCardLoadCallback), the bank answers show it, and Next hands the number to the
 * presenter, which finds its bank and goes on to the card-info page.
 */
public class AddCardFragment extends FullSdkFragment implements View.OnClickListener {
    public ParentPresenter presenter;

    public LinearLayout numRoot;
    public LinearLayout oneClickAddCard;
    public TextView numGuideText;
    public InputItemLayout nameInput;
    /** The card-number field. */
    public InputItemLayout cardInput;
    public Button nextButton;
    public TextView supportBankTipView;
    public TextView supportBankInfosView;
    /** The filler under the form; its first measured height is kept in savedHeight (LayoutHeightRunnable). */
    public View fillingView;
    public int savedHeight;
    /** The window's last visible height, and whether the form was scrolled for the keyboard (KeyboardLayoutListener). */
    public int keyboardHeight;
    public int scrollOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(null, null, "enter", null);
        // Created before any view exists, so the presenter must not touch the views while it is
        // being built.
        presenter = new ParentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not come from the container;
        // the view is also stored in rootView.
        return rootView = inflater.inflate(R.layout.epaysdk_actv_addcard_num, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sent once the views exist, so the callback's answer has a form to fill.
        super.onViewCreated(view, savedInstanceState);
        // 查询身份信息
        HttpClient.requestWithOptionalLoading("get_identity_info.htm",
                new RequestParamsBuilder().build(null), false, getActivity(),
                new AddCardLoadCallback(presenter), false);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            JsonUtil.hideSoftInput(getActivity());
            trackEvent("normalBind", "nextButton", "click", null);
            // Disabling Next stops repeated submits; this page never re-enables it, so the
            // presenter's path must.
            nextButton.setEnabled(false);
            presenter.checkCardTail(cardInput.getContent());
        }
    }

    /** The add-card info of the market position (title and text): shown over the supported banks, hidden when empty. */
    public void showInfo(String title, String desc) {
        // Without the guide view, nothing is updated, including the tip.
        if (numGuideText == null) {
            return;
        }
        // An empty title keeps whatever title is already shown.
        if (!TextUtils.isEmpty(title)) {
            numGuideText.setText(title);
        }
        if (supportBankTipView != null) {
            supportBankTipView.setText(desc);
            // The tip is hidden whenever desc is null or empty.
            supportBankTipView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        }
    }

    /** Pre-auth pays have no market-position info of their own: the title and text given are shown. */
    public void queryPreAuthInfo(String title, String desc) {
        // Delegates unchanged, so the same empty-title and empty-text rules apply.
        showInfo(title, desc);
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }

    public final void trackEvent(String curPosition, String targetPosition, String event, Map<String, String> trackParams) {
        // A given map is changed in place by adding isRealName, which overwrites any value of its
        // own under that key.
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }
        trackParams.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("cardBind", "addCard", curPosition, targetPosition, event, trackParams);
    }
}
