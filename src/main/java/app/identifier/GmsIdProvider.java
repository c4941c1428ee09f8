/*
 * Supplies the advertising id through the Google Play services identifier service. isSupported
 * returns true only when the Play Store package is installed. getOaid binds the service by action
 * and package, then passes the callback and a BinderOaidReader to ServiceBinder for the lookup.
 */
package app.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import oaid.OaidCallback;
import oaid.OaidProvider;
import ui.ToastUtil;

public final class GmsIdProvider implements OaidProvider {

    public final Context context;

    @Override
    public final void getOaid(OaidCallback oaidcallback) {
        // With a null context nothing is bound and the callback is never invoked.
        if (context != null) {
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            ServiceBinder.bind(context, intent, oaidcallback, new BinderOaidReader());
        }
    }

    @Override
    public final boolean isSupported() {
        if (context == null) {
        	return false;
        }
        // getPackageInfo throws for an uninstalled package; that exception is reported and the
        // provider counts as unsupported.
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            if (packageinfo != null) {
            	return true;
            }
        } catch (Exception exception) {
            ToastUtil.report(exception);
            return false;
        }
        return false;
    }

    public GmsIdProvider(Context context1) {
        context = context1;
    }
}
