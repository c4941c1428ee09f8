/*
 * Watches the ID number field and sends a single tracking event the first time the field holds any
 * text.
 */
package listener;

import android.text.Editable;

import com.netease.epay.sdk.base_card.ui.RealNameVerifyFragment;

import dialog.SimpleTextWatcher;

/** The two-element page's ID number field: tracks the first input. */
public final class IdentityTextWatcher extends SimpleTextWatcher {
    public final RealNameVerifyFragment fragment;
    /**
     * Set once and never cleared by this class, so clearing the field and typing again sends
     * nothing more; a new watcher starts fresh.
     */
    public boolean tracked;

    public IdentityTextWatcher(RealNameVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field, such as one left after deleting, does not count as input.
        if (!tracked && s.length() > 0) {
            tracked = true;
            fragment.trackEvent(null, "identityInput", "input", null);
        }
    }
}
