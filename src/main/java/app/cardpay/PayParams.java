/*
 * Holds the receiver that the network tasks notify, plus a token string.
 */
package app.cardpay;

public final class PayParams {
    public EmptySchemaReceiver details;
    public String token;
}
