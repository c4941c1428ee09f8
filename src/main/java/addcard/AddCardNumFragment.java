/*
 * First page of the card-binding flow, where the card number is entered. onCreate reads the step
 * config from the host activity and picks a CardFormPresenter variant by its count. onViewCreated
 * copies that count onto the presenter and requests identity info, whose reply goes to
 * AddCardInitCallback. The next button hands the entered number to the presenter, and onDestroy
 * unregisters the receiver the presenter holds.
 */
package addcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.addcard.AddCardInitCallback;
import app.addcard.CardBankSubmitHelper;
import app.addcard.CardPrefillHelper;

import app.model.ConfigProvider;
import app.model.ItemConfig;
import app.controller.ControllerRegistry;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import devicedata.DeviceInfo;
import result.PayResult;
import ui.ToastUtil;
import app.config.RequestParamsBuilder;

import java.util.HashMap;
import java.util.Map;

public class AddCardNumFragment extends FullSdkFragment implements View.OnClickListener {
    public CardFormPresenter presenter;
    /**
     * 绑卡流程必传参数
     */
    public ItemConfig step = null;
    public int cardTypeCode = 0;

    public View rootView2;

    public TextView tvTitle;
    public LinearLayout layoutCardNum;
    public LinearLayout layoutCardInfo;

    /**
     * 姓名输入框
     */
    public InputItemLayout inputName;

    /**
     * 卡号输入框
     */
    public InputItemLayout inputCardNum;

    /**
     * 下一步按钮
     */
    public Button btnNext;

    public TextView tvHint;

    public int bankCode = 0;

    public TextView tvTip, tvError;

    /** The window's last visible height and the filler's fixed height (KeyboardLayoutListener, HeightAdjustRunnable). */
    public int keyboardHeight, maskHeight;

    public View maskView;

    // 输入完成回调
    public interface CardNumCallback {
        void onResult(String cardNum);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in rootView2 as well as returned.
        return rootView2 = inflater.inflate(R.layout.epaysdk_actv_addcard_num, null);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything here needs a presenter, which onCreate creates only when a step config was
        // found. The presenter keeps its own copy of the config count, read again through its
        // activity.
        CardFormPresenter presenter = this.presenter;
        if (presenter != null) {
            SdkActivity activity = presenter.activity;
            if (activity instanceof ConfigProvider) {
                ConfigProvider provider = (ConfigProvider) activity;
                if (provider.getConfig() != null) {
                    presenter.configCount = provider.getConfig().count;
                }
            }
            // 查询身份信息
            HttpClient.requestWithOptionalLoading("get_identity_info.htm",
                    new RequestParamsBuilder().build(null), false, presenter.activity,
                    new AddCardInitCallback(presenter), false);
        }
    }

    /**
     * 点击下一步
     *
     * @param v v
     */
    @Override
    public final void onClick(View v) {
        // Closes the keyboard first, then disables next before the presenter gets the number, so
        // further taps do nothing until something enables the button again.
        if (v.getId() == R.id.btn_addcardnum_next_c) {
            JsonUtil.hideSoftInput(getActivity());

            if (presenter != null) {
                btnNext.setEnabled(false);
                presenter.onNextClicked(inputCardNum.getContent());
            } else {
                ToastUtil.show(getActivity(), "出错了");
                EpayLog.logEvent("EP0403");
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before step is read, so this enter event carries no bizNo even in count-8 mode.
        trackEvent(null, null, "enter", null);

        FragmentActivity activity = getActivity();
        if (activity instanceof ConfigProvider) {
            step = ((ConfigProvider) activity).getConfig();
        }

        // 按绑卡配置类型选择处理逻辑
        if (step != null) {
            // Count 4 gives CardBankSubmitHelper, 8 gives CardPrefillHelper, and any other value
            // gives the base CardFormPresenter.
            int count = step.count;
            if (count == 4) {
                presenter = new CardBankSubmitHelper(this);
            } else if (count == 8) {
                presenter = new CardPrefillHelper(this);
            } else {
                presenter = new CardFormPresenter(this);
            }
        } else {
            // Without a step, no presenter is made, and the card controller, if registered, ends
            // the flow with FC0503.
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
            if (controller != null) {
                controller.deal(new PayResult(getActivity(), "FC0503", "SDK内部出现错误退出"));
            }
        }
    }

    /**
     * Builds the same map as the info page, minus bankId and cardType. bizNo is added only in
     * count-8 mode when the controller has a card, then isRealName. The event is reported under
     * cardBind / addCard.
     */
    public final void trackEvent(String curPosition, String targetPostion, String event, Map<String, String> trackParams) {
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }

        if (step != null && step.count == 8) {
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
            if (controller != null) {
                Card card = controller.card;
                if (card != null) {
                    trackParams.put("bizNo", card.getBankQuickPayId());
                }
            }
        }

        trackParams.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));

        TrackLogger.trackEvent("cardBind", "addCard", curPosition, targetPostion, event, trackParams);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver belongs to the presenter, so it is unregistered through the presenter's
        // activity. Nothing happens when either is null.
        CardFormPresenter presenter = this.presenter;
        if (presenter != null) {
            SdkActivity activity = presenter.activity;
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(presenter.receiver);
            }
        }
    }

    @Override
    public final int getBackgroundRes() {
        return 0;
    }

    @Override
    public final void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }


}
