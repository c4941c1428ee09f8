/*
 * Shared base for relegation checks that report a stored boolean flag. init loads the flag from
 * SharedPreferences under the subclass's key and keeps the preferences for later writes;
 * shouldRelegate returns the current flag.
 */
package fensavia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import crypto.relegate.RelegateCheck;

public abstract class CrashGuardBase implements RelegateCheck {
    public SharedPreferences prefs;
    /**
     * False until init reads true from preferences or a subclass sets it.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(false);

    public abstract String getPrefKey();

    @Override // crypto.relegate.RelegateCheck
    public void init(Context context) {
        // A null context leaves prefs null and the flag false.
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("", 0);
        this.prefs = sharedPreferences;
        this.enabled.set(sharedPreferences.getBoolean(getPrefKey(), false));
    }

    @Override // crypto.relegate.RelegateCheck
    public final boolean shouldRelegate() {
        return this.enabled.get();
    }
}
