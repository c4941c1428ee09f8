/*
 * Handles taps in the online-bank list held by EbankListBuilder. Unusable items are ignored. The
 * placeholder item opens the full bank list through the h5onlinebank controller with the cached
 * list URL. A concrete bank item is handed to the page's EbankJumpHelper.
 */
package app.cardpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.controller.ControllerRegistry;
import app.model.CardBase;
import app.payment.model.CachedPayInfo;
import app.pay.EbankJumpHelper;
import app.pay.PaySelectorFragment;
import app.session.SessionState;

import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONObject;

public final class BankListItemClickListener implements AdapterView.OnItemClickListener {
    public final PaySelectorFragment page;
    public final EbankListBuilder adapter;

    public BankListItemClickListener(PaySelectorFragment page, EbankListBuilder adapter) {
        this.page = page;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes adapter.items directly, so the list view must show exactly that
        // list in that order.
        CardBase item = adapter.items.get(position);
        if (!item.isUsable()) return;

        if (item instanceof CachedPayInfo.EbankInfo.Placeholder) {
            CachedPayInfo.EbankInfo bankLis = SessionState.payResult;
            // Nothing happens when the cached bank info or its list URL is missing.
            if (bankLis != null && !TextUtils.isEmpty(bankLis.ebankListUrl)) {
                String ebankListUrl = SessionState.payResult.ebankListUrl;
                Context context = page.getContext();
                JSONObject params = new JSONObject();
                JsonUtil.put("h5BankUrl", ebankListUrl, params);
                JsonUtil.put("bankId", null, params);
                ControllerRegistry.launch("h5onlinebank", context, params, new OnlineBankCallback());
            }
        } else if (item instanceof CachedPayInfo.EbankInfo.EbankItem) {
            CachedPayInfo.EbankInfo.EbankItem jumpItem = (CachedPayInfo.EbankInfo.EbankItem) item;
            // A helper is created only when the page has none, bound to the item tapped at that
            // moment; later taps reuse the existing helper unchanged.
            if (page.receiver == null) {
                page.receiver = new EbankJumpHelper(page, jumpItem);
            }
            page.receiver.handle(page.getContext());
        }
    }
}
