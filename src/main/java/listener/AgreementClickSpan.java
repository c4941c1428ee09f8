/*
 * A ClickableSpan that passes a tap on the agreement text to the fragment's own agreementText
 * click handler after logging a tracking event. It draws that text in a fixed color with no
 * underline.
 */
package listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

/** The agreement link of the bank detail page: opens the agreement list of the chosen card type. */
public final class AgreementClickSpan extends ClickableSpan {
    public final CardBankDetailFragment fragment;
    public final int color;

    public AgreementClickSpan(CardBankDetailFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // A tap that comes before the fragment has set agreementText does nothing, and no tracking
        // event is sent either.
        if (fragment.agreementText != null) {
            fragment.trackEvent("cardTypeSelect", "agreement", "click", null);
            fragment.agreementText.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // This override replaces ClickableSpan's default link styling, so the color alone marks
        // the text as a link.
        ds.setUnderlineText(false);
    }
}
