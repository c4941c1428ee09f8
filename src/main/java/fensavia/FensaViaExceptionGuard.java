/*
 * Singleton relegation check whose flag is only read from preferences; this class never sets it.
 */
package fensavia;

public final class FensaViaExceptionGuard extends CrashGuardBase {
    public static final FensaViaExceptionGuard INSTANCE = new FensaViaExceptionGuard();

    @Override // fensavia.CrashGuardBase
    public final String getPrefKey() {
        return "NATIVE_CRYPTO_EXCEPTIONandroid7.9.6";
    }
}
