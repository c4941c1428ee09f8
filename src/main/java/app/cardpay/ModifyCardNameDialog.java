/*
 * Supplies the texts and the confirm action for a two-button dialog warning about a card name. The
 * subtitle formats the given name into a string resource, and cancel offers going back to edit.
 * Confirm continues binding through the owner's bindCard.
 */
package app.cardpay;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.pay.R;

public final class ModifyCardNameDialog extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final String name;
    public final BankCardPresenter owner;

    public ModifyCardNameDialog(BankCardPresenter payBindingController, String str) {
        this.owner = payBindingController;
        this.name = str;
    }

    @Override
    public final String getCancelText() {
        return this.owner.fragment.getString(R.string.epaysdk_base_back_modify);
    }

    @Override
    public final String getSubtitle() {
        Object[] objArr = new Object[1];
        String str = this.name;
        objArr[0] = str;
        return this.owner.fragment.getString(R.string.epaysdk_base_cmb_name_warming, objArr);
    }

    @Override
    public final String getConfirmText() {
        return this.owner.fragment.getString(R.string.epaysdk_base_confirm_commit);
    }

    /**
     * Only confirm has an action here; cancel is left to the base class.
     */
    @Override
    public final void onConfirm() {
        this.owner.bindCard();
    }
}
