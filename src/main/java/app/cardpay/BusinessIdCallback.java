/*
 * Carries the launcher that asked SecretFetcher for its secret, serving as that fetch's callback.
 */
package app.cardpay;

import app.secret.SecretFetcher;

public final class BusinessIdCallback implements SecretFetcher.FetchCallback {
    public final CPhoneLauncher owner;

    public BusinessIdCallback(CPhoneLauncher owner) {
        this.owner = owner;
    }
}
