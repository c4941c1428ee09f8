/*
 * Input-change listener registered with EditTextCollector for the bank detail page. Its only
 * effect is a tracking event each time the agreement box changes state.
 */
package listener;

import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

/** Tracks the bank detail page's agreement check box (its next button follows the box in EditTextCollector). */
public final class ButtonStateListener implements EditTextCollector.InputChangeListener {
    public final CardBankDetailFragment fragment;

    public ButtonStateListener(CardBankDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Text changes are ignored; only check-box changes reach the tracker.
     */
    @Override
    public void onInputChanged(int which, int start, int count) {
    }

    @Override
    public void onCheckChanged(boolean checked) {
        // Each toggle sends its own event, so checking and unchecking twice sends four events.
        fragment.trackEvent("cardTypeSelect", "agreeCheckBox", checked ? "check" : "uncheck", null);
    }
}
