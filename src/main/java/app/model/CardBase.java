/*
 * The contract a pay-option entry fulfils for display: usability, texts and an icon by resource or
 * URL.
 */
package app.model;

/** A pay option of the pay-method list (balance, a bound card, a new card, WeChat, UnionPay...). */
public interface CardBase {
    boolean isUsable();

    String getLabel();

    String getTitle();

    String getDesp();

    int getIconDefaultRes();

    String getIconUrl();
}
