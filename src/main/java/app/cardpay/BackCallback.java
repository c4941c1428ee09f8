/*
 * Subclasses that don't override intercept never take over; each must supply onComplete, which
 * gets no result data.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

/**
 * A step that may take over the end of a sign-and-pay (CardCodePresenter): intercept answers
 * whether it does; onComplete ends the pay when it is done. No step in the tree takes over, so
 * intercept answers false.
 */
public abstract class BackCallback {
    public boolean intercept(FragmentActivity context) {
        return false;
    }

    public abstract void onComplete();
}
