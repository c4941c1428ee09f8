/*
 * Adds nothing to AddCardSmsController: code input, resend and the sign_card.htm binding are all
 * inherited unchanged.
 */
package app.addcard;

import addcard.AddCardSmsFragment;

/**
 * The SMS step of a card added to find back the pay password (biz mode 3): the card is bound as in
 * adding one; the activity of that flow takes the bound card.
 */
public class ForgetPwdSmsController extends AddCardSmsController {

    public ForgetPwdSmsController(AddCardSmsFragment host) {
        super(host);
    }
}
