/*
 * Card-list entry for paying with a new card: it has no icon URL, no label and a zero default icon
 * resource, its title is fixed and msg supplies its description.
 */
package app.payment.model;

import app.model.CardBase;

public final class NewCardPayOption implements CardBase {

    public String useable;
    public String msg;
    public String couponInfo;

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public final int getIconDefaultRes() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return "使用新卡支付";
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final String getDesp() {
        return msg;
    }

    @Override
    public final boolean isUsable() {
        // Only the exact, case-sensitive string USEABLE counts as usable; null or any other value
        // gives false.
        return "USEABLE".equals(useable);
    }
}
