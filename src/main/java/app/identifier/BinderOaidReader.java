/*
 * Reads an advertising identifier from a service binder. It uses the binder's local interface when
 * that is available in-process and otherwise wraps the binder in a proxy that makes remote calls.
 */
package app.identifier;

import adid.AdIdInterface;

import android.os.IBinder;
import android.os.IInterface;

import ui.ToastUtil;

public final class BinderOaidReader implements ServiceBinder.BinderReader {

    @Override
    public final String readOaid(IBinder ibinder) {
        int stubCode = AdIdInterface.Stub.code;
    	AdIdInterface adidinterface;
        // A null binder yields null before any interface lookup.
        if (ibinder == null) {
        	return null;
        } else {
	        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
	        if (iinterface != null && (iinterface instanceof AdIdInterface)) {
	        	adidinterface = (AdIdInterface)iinterface;
	        } else {
	        	adidinterface = new AdIdInterface.Stub.AdIdProxy(ibinder);
	        }
        }
        // A limited-tracking flag only triggers a report; the id is still read and returned.
        if (adidinterface.isLimited()) {
            ToastUtil.report("User has disabled advertising identifier");
        }
        return adidinterface.getId();
    }
}
