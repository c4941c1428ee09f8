/*
 * Handles a click on the marketing info entry by reporting a checkMarketingInfo pay event. Only if
 * the page has a non-empty marketDesc is that text then shown in a TitleMessageFragment with a
 * fixed title.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;

import app.pay.PaySelectorFragment;

import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;

public final class MarketingInfoClickListener implements View.OnClickListener {
    public final PaySelectorFragment page;

    public MarketingInfoClickListener(PaySelectorFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        int i = PaySelectorFragment.DEFAULT_POSITION;
        PaySelectorFragment page = this.page;
        page.reportPayEvent("checkMarketingInfo", null);
        if (!TextUtils.isEmpty(page.marketDesc)) {
            TitleMessageFragment titleMessageFragment = new TitleMessageFragment.Builder().setTitle("活动详情").setMsg(page.marketDesc).build();
            // The fragment's simple class name serves as its tag.
            JsonUtil.showFragment(titleMessageFragment, titleMessageFragment.getClass().getSimpleName(), page.getActivity(), true);
        }
    }
}
