package addcard;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.addcard.BankDetailFragmentFactory;

import bankinfo.BankCardListInfo;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base_card.ui.a_2;
import com.netease.epay.sdk.base_card.ui.view.OneClickAddCardLayout;
import com.netease.epay.sdk.card.R;

import java.util.HashMap;

public class AddCardBankLayout extends OneClickAddCardLayout {
    public AddCardBankLayout(Context context) {
        super(context);
    }

    @Override
    public final void a(final Context context) {
        super.a(context);
        // Opens the detail page of the bank picked from the list
        this.c.e = new a_2.b_2() {
            @Override
            public void a(BankCardListInfo bankCardListInfo) {
                Context context2 = context;
                // Tracking and navigation both need a FragmentLayoutActivity, so a click from any
                // other context is ignored.
                if (!(context2 instanceof FragmentLayoutActivity)) {
                    return;
                }
                Fragment findFragmentById = ((FragmentLayoutActivity) context2).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
                // The event is logged only while the card-number page is the current content; the
                // detail page opens either way.
                if (findFragmentById instanceof AddCardNumFragment) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("bankName", bankCardListInfo.bankName);
                    ((AddCardNumFragment) findFragmentById).trackEvent("noCardInputBind", "noCardInputList", "click", hashMap);
                }
                new BankDetailFragmentFactory().open((FragmentLayoutActivity) context, bankCardListInfo.toString());
            }
        };
    }

    /**
     * Logs the "moreBank" click when on the card-number page, then passes the activity a
     * BankSelectFragment carrying the bank JSON under "epay_bundle_bank_json".
     */
    @Override
    public final void b(FragmentLayoutActivity fragmentLayoutActivity, String str) {
        Fragment findFragmentById = fragmentLayoutActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (findFragmentById instanceof AddCardNumFragment) {
            ((AddCardNumFragment) findFragmentById).trackEvent("noCardInputBind", "moreBank", "click", null);
        }
        BankSelectFragment bankSelectFragment = new BankSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("epay_bundle_bank_json", str);
        bankSelectFragment.setArguments(bundle);
        fragmentLayoutActivity.C(bankSelectFragment);
    }
}
