/*
 * Bank-list layout for the add-new-card quick pay page that adds event tracking to two user
 * actions on top of the base layout. initView replaces the adapter's click listener, so a bank tap
 * logs "noCardInputList" on the current AddCardFragment and opens that bank's card detail page.
 * openCardBankList logs "moreBank" and then defers to the base class.
 */
package app.pay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import bankinfo.BankCardListInfo;
import navigation.FragmentFactory;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base_card.ui.BankListAdapter;
import com.netease.epay.sdk.base_card.ui.view.OneClickAddCardLayout;
import com.netease.epay.sdk.pay.R;

import java.util.HashMap;

/**
 * 绑定新卡快捷支付页“更多银行卡列表”展示样式
 */

public class MoreBankCardLayout extends OneClickAddCardLayout {
    public MoreBankCardLayout(Context context) {
        super(context);
    }

    @Override
    public void initView(final Context context) {
        super.initView(context);
        // Assigned after super.initView(context), so it overrides any listener the base layout set
        // on the adapter.
        this.adapter.itemClickListener = new BankListAdapter.OnBankClickListener() {
            @Override
            public void onBankClick(BankCardListInfo bankInfo) {
                // Only a FragmentLayoutActivity context is handled; with any other context the tap
                // does nothing.
                if (context instanceof FragmentLayoutActivity) {
                    FragmentLayoutActivity targetActivity = (FragmentLayoutActivity) context;
                    Fragment curFragment = targetActivity.getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID);
                    // 埋点
                    if (curFragment instanceof AddCardFragment) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bankName", bankInfo.bankName);
                        ((AddCardFragment) curFragment).trackEvent("noCardInputBind", "noCardInputList", "click", map);
                    }
                    // The card detail page receives the bank info in its toString() form, and it
                    // opens even when the current fragment is not an AddCardFragment, in which
                    // case nothing is tracked.
                    new FragmentFactory().showCardDetail(targetActivity, bankInfo.toString());
                }
            }
        };
    }

    @Override
    public void openCardBankList(FragmentLayoutActivity context, String bankList) {
        Fragment curFragment = context.getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID);
        // 埋点
        if (curFragment instanceof AddCardFragment) {
            AddCardFragment addCardFragment = (AddCardFragment) curFragment;
            addCardFragment.trackEvent("noCardInputBind", "moreBank", "click", null);
        }
        // Tracking runs first, then the base implementation opens the list.
        super.openCardBankList(context, bankList);
    }
}
