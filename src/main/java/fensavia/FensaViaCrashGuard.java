/*
 * Singleton relegation check that turns on once a reported library list contains one of three
 * watched names, and keeps that across runs. init loads the stored flag, creates the shared
 * CrashMonitor and its listener list if needed, and registers this instance once. onLibsLoaded
 * sets the flag on the first match and persists it under the key that getPrefKey returns.
 */
package fensavia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import crash.CrashListener;
import crash.CrashMonitor;

public final class FensaViaCrashGuard extends CrashGuardBase implements CrashListener {
    public static final FensaViaCrashGuard INSTANCE;
    public static final ArrayList crashLibs;

    static {
        FensaViaCrashGuard fensaViaCrashGuard = new FensaViaCrashGuard();
        INSTANCE = fensaViaCrashGuard;
        ArrayList arrayList = new ArrayList();
        crashLibs = arrayList;
        arrayList.add("com.netease.epay.sdk.base.crypto");
        arrayList.add("com.netease.epay.brick.crypto");
        arrayList.add("libepay-crypto.so");
    }

    @Override // fensavia.CrashGuardBase, crypto.relegate.RelegateCheck
    public final void init(Context context) {
        super.init(context);
        if (CrashMonitor.instance == null) {
            CrashMonitor.instance = new CrashMonitor();
        }
        CrashMonitor crashMonitor = CrashMonitor.instance;
        if (crashMonitor.listeners == null) {
            crashMonitor.listeners = new ArrayList<>();
        }
        // Register once with the crash monitor
        if (!crashMonitor.listeners.contains(this)) {
            // The contains check keeps repeated init calls from adding this listener more than
            // once.
            crashMonitor.listeners.add(this);
        }
    }

    @Override // fensavia.CrashGuardBase
    public final String getPrefKey() {
        // The same literal is written in onLibsLoaded; both must match for init to read back the
        // stored flag.
        return "NATIVE_CRYPTO_CRASHandroid7.9.6";
    }

    @Override // crash.CrashListener
    public final ArrayList getWatchedLibs() {
        return crashLibs;
    }

    @Override // crash.CrashListener
    public final void onLibsLoaded(ArrayList arrayList) {
        // An empty list leaves the flag unchanged.
        if (arrayList.isEmpty()) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (crashLibs.contains((String) it.next())) {
                // The flag is set in memory even when prefs is null, as after init with a null
                // context; only the persisting step is then skipped.
                this.enabled.set(true);
                SharedPreferences sharedPreferences = this.prefs;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("NATIVE_CRYPTO_CRASHandroid7.9.6", true);
                    // After the first match the method returns, so later names in the list are not
                    // checked.
                    edit.apply();
                    return;
                }
                return;
            }
        }
    }
}
