/*
 * Wraps one support flag, which is false until set.
 */
package app.payment.model;

/**
 * 支持状态。
 */
public final class PaySupportInfo {
    public boolean isSupport;
}
