/*
 * Plain holder for whether a promotion exists and its URL.
 */
package app.payment.model;

public final class ActiveInfo {
    public boolean hasPromotion;
    public String activeUrl;
}
