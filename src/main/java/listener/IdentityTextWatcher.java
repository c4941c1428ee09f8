package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.epay.sdk.base_card.ui.RealNameVerifyFragment;

/** The two-element page's ID number field: tracks the first input. */
public final class IdentityTextWatcher implements TextWatcher {
    public final RealNameVerifyFragment fragment;
    public boolean tracked;

    public IdentityTextWatcher(RealNameVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!tracked && s.length() > 0) {
            tracked = true;
            fragment.trackEvent(null, "identityInput", "input", null);
        }
    }
}
