/*
 * Customizes the one-click add-card layout so that bank taps lead to this package's own detail and
 * list pages. initView lets the parent set up the view first, then replaces the adapter's click
 * listener. A tapped bank is reported to the AddCardNumFragment, when that fragment fills the
 * content slot, and is then opened through BankDetailFragmentFactory. openCardBankList reports the
 * "more banks" tap the same way and swaps in a BankSelectFragment that carries the bank JSON.
 */
package addcard;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.addcard.BankDetailFragmentFactory;

import bankinfo.BankCardListInfo;
import com.netease.epay.sdk.base_card.ui.BankListAdapter;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base_card.ui.view.OneClickAddCardLayout;

import java.util.HashMap;

public class AddCardBankLayout extends OneClickAddCardLayout {
    public AddCardBankLayout(Context context) {
        super(context);
    }

    @Override
    public final void initView(final Context context) {
        // The parent setup runs first, so the listener assigned below replaces whatever the parent
        // installs rather than being replaced by it.
        super.initView(context);
        // Opens the detail page of the bank picked from the list
        this.adapter.itemClickListener = new BankListAdapter.OnBankClickListener() {
            @Override
            public void onBankClick(BankCardListInfo bankCardListInfo) {
                Context context2 = context;
                // Taps from a host that is not a FragmentLayoutActivity are ignored entirely, with
                // no tracking and no detail page, because both steps need that activity type.
                if (!(context2 instanceof FragmentLayoutActivity)) {
                    return;
                }
                Fragment findFragmentById = ((FragmentLayoutActivity) context2).getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID);
                // Tracking happens only when the content slot holds an AddCardNumFragment; the
                // detail page opens either way.
                if (findFragmentById instanceof AddCardNumFragment) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("bankName", bankCardListInfo.bankName);
                    ((AddCardNumFragment) findFragmentById).trackEvent("noCardInputBind", "noCardInputList", "click", hashMap);
                }
                // The bank is handed to the factory as its toString() text.
                new BankDetailFragmentFactory().showCardDetail((FragmentLayoutActivity) context, bankCardListInfo.toString());
            }
        };
    }

    @Override
    public final void openCardBankList(FragmentLayoutActivity fragmentLayoutActivity, String str) {
        Fragment findFragmentById = fragmentLayoutActivity.getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID);
        // The "moreBank" event carries no extra fields, unlike the per-bank click, which adds the
        // bank name.
        if (findFragmentById instanceof AddCardNumFragment) {
            ((AddCardNumFragment) findFragmentById).trackEvent("noCardInputBind", "moreBank", "click", null);
        }
        BankSelectFragment bankSelectFragment = new BankSelectFragment();
        Bundle bundle = new Bundle();
        // The bank list JSON reaches the list page as a fragment argument under this key.
        bundle.putString("epay_bundle_bank_json", str);
        bankSelectFragment.setArguments(bundle);
        fragmentLayoutActivity.showContentFragment(bankSelectFragment);
    }
}
