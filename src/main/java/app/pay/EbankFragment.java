/*
 * Runs the online-bank payment step. On the confirm click, the current method in
 * SessionState.imageLoader must be an EbankItem; it is handed to an EbankJumpHelper that is
 * created lazily and kept in receiver. On each resume the helper checks for a pending payment, and
 * on destroy its broadcast receiver is unregistered. Any other method type ends the flow with
 * error FC1005 through the "pay" controller.
 */
package app.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import app.payment.model.CachedPayInfo;
import app.controller.ControllerRegistry;
import app.model.CardBase;
import result.PayResult;
import app.session.SessionState;
import app.ui.SmsVerifyView;

public class EbankFragment extends PayBaseFragment implements SmsVerifyView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_ebank, null);

        // Marks this fragment as pay step 5 for PayBaseFragment before the views are bound.
        super.payStep = 5;
        bindViews(v);

        return new MockDialogFragmentLayout(getActivity(), v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // receiver stays null until the first confirm click, so any resume before that does
        // nothing.
        if (receiver != null) {
            receiver.checkPayPending(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            Context context = getContext();
            if (receiver.schemaReceiver != null) {
                // Unregisters through the application context's LocalBroadcastManager, then clears
                // the field so a second pass skips it.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver.schemaReceiver);
                receiver.schemaReceiver = null;
            }
        }
    }

    public EbankJumpHelper receiver;

    @Override
    public void onDoneClick() {
        CardBase payMethod = SessionState.imageLoader;
        if (payMethod instanceof CachedPayInfo.EbankInfo.EbankItem) {
            CachedPayInfo.EbankInfo.EbankItem ce = (CachedPayInfo.EbankInfo.EbankItem) payMethod;
            // The helper is created once and reused on later clicks, so onResume and onDestroy act
            // on the same instance.
            if (receiver == null) {
                receiver = new EbankJumpHelper(this, ce);
            }
            receiver.handle(getContext());
        } else {
            // 这里是网银支付，payMethod 应该是 EbankChannel，否则是sdk内部错误
            PayController controller = (PayController) ControllerRegistry.getController("pay");
            if (controller != null) {
                PayResult result3 = new PayResult(null, "FC1005", "SDK内部出现错误退出");
                controller.deal(result3);
            }
        }
    }
}
