/*
 * Relegation check that initialises ConfigManager with the name "native_crypto_switch" and always
 * reports that relegation applies.
 */
package fensavia;

import android.content.Context;

import config.ConfigManager;
import crypto.relegate.RelegateCheck;

public final class FensaViaSwitch implements RelegateCheck {
    @Override // crypto.relegate.RelegateCheck
    public final void init(Context context) {
        ConfigManager.init(context, "native_crypto_switch");
    }

    @Override // crypto.relegate.RelegateCheck
    public final boolean shouldRelegate() {
        return true;
    }
}
