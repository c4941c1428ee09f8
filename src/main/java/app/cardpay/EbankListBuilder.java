/*
 * Fills the pay method list with online banking items from SessionState.payResult and binds each
 * item's icon. refresh adds nothing when that info is null or not set to display. Otherwise it
 * appends the leading run of usable banks, then a Placeholder, then every remaining bank. When no
 * banks are listed but a list URL is present, it appends only a Placeholder.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.model.CardBase;
import app.pay.PayChooseItemView;
import app.payment.model.CachedPayInfo;
import app.session.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the online banking (ebank) items of the pay method list.
 */
public final class EbankListBuilder extends PaymentMethodAdapter {

    public EbankListBuilder(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void refresh() {
        CachedPayInfo.EbankInfo ebankInfo = SessionState.payResult;
        if (ebankInfo == null || !ebankInfo.isDisplay) {
            return;
        }
        List<CachedPayInfo.EbankInfo.EbankItem> ebanks = ebankInfo.ebanks;
        // items is the inherited list, and refresh only appends to it here.
        ArrayList cards = items;
        if (ebanks != null && ebanks.size() > 0) {
            // usableCount ends as the index of the last usable item in the leading run, or -1 when
            // the first item is not usable. Example: usable, usable, unusable, usable gives 1, so
            // items 0 to 1 go before the placeholder and items 2 to 3 after it.
            int usableCount = -1;
            int idx = 0;
            while (idx < SessionState.payResult.ebanks.size() && SessionState.payResult.ebanks.get(idx).isUsable()) {
                usableCount = idx;
                idx++;
            }
            // The leading run of usable items goes before the placeholder, the items after it
            // after the placeholder.
            if (usableCount != -1) {
                cards.addAll(SessionState.payResult.ebanks.subList(0, usableCount + 1));
            }
            cards.add(new CachedPayInfo.EbankInfo.Placeholder());
            // When every item is usable, usableCount + 1 equals the size and nothing follows the
            // placeholder.
            if (usableCount + 1 < SessionState.payResult.ebanks.size()) {
                List<CachedPayInfo.EbankInfo.EbankItem> ebankItems = SessionState.payResult.ebanks;
                cards.addAll(ebankItems.subList(usableCount + 1, ebankItems.size()));
            }
        } else if (!TextUtils.isEmpty(SessionState.payResult.ebankListUrl)) {
            cards.add(new CachedPayInfo.EbankInfo.Placeholder());
        }
    }

    @Override
    public final void onBindItem(PayChooseItemView view, CardBase item) {
        String iconUrl = item.getIconUrl();
        int defaultIconRes = item.getIconDefaultRes();

        // With no icon URL but a default resource, loadImage gets the null or empty URL and the
        // default resource set just before it. With neither, the icon is made INVISIBLE, so it
        // still keeps its layout space.
        if (iconUrl == null || iconUrl.length() == 0) {
            if (defaultIconRes == 0) {
                view.icon.setVisibility(View.INVISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.icon.defaultImageRes = defaultIconRes;
                view.icon.loadImage(iconUrl);
            }
        } else {
            view.icon.setVisibility(View.VISIBLE);
            view.icon.defaultImageRes = defaultIconRes;
            view.icon.loadImage(iconUrl);
        }
    }
}
