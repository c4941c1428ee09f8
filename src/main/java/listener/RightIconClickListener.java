/*
 * Click handler for the help icon. It logs a tracking event and then opens the bank's help address
 * in WebViewActivity.
 */
package listener;

import android.view.View;

import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

/** The bank detail page's help icon: opens the bank's help address. */
public final class RightIconClickListener implements View.OnClickListener {
    public final CardBankDetailFragment fragment;

    public RightIconClickListener(CardBankDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All three must be present: the presenter's bankInfo supplies helpAddress, and the
        // activity is the context the page starts from. If any is missing, the tap is dropped and
        // nothing is tracked.
        if (fragment.presenter != null && fragment.presenter.bankInfo != null && fragment.getActivity() != null) {
            fragment.trackEvent("topNavigationBar", "help", "click", null);
            WebViewActivity.start(fragment.getActivity(), fragment.presenter.bankInfo.helpAddress);
        }
    }
}
