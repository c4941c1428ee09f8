package app.cardpay;

import android.text.Editable;
import android.view.View;

import app.pay.BankCardInfoFragment;
import dialog.SimpleTextWatcher;

/**
 * Hides the recommended mobile number hint when user starts typing.
 */
public final class HintHideTextWatcher extends SimpleTextWatcher {

    public final BankCardInfoFragment fragment;

    public HintHideTextWatcher(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called after text changes. Hides mobile recommend hint when user has typed input.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // hide when user input mobile manually
        if (s != null && s.length() > 0) {
            // rootView3 can be unset when no recommendation was shown. Only non-empty text hides
            // it.
            if (fragment.rootView3 != null) {
                fragment.rootView3.setVisibility(View.GONE);
            }
        }
    }
}
