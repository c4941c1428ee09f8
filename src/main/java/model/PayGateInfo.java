/*
 * Two boolean flags, both false unless something sets them.
 */
package model;

/** A bank's gate: whether a credit card must give its CVV2 and its validity. */
public final class PayGateInfo {
    public boolean isNeedCvv2;
    public boolean showPeriod;
}
