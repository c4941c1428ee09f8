/*
 * Gets the OAID by reflection on a platform implementation class. The constructor loads that class
 * once and creates one instance of it. getOaid calls the instance's getOAID(Context) method and
 * passes a non-empty result to the callback. If loading fails, the constructor reports the error,
 * leaves both reflective handles null and does not rethrow, so isSupported returns false.
 */
package app.identifier;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.epay.brick.dfs.transfer.error.DfsException;

import oaid.OaidCallback;
import oaid.OaidProvider;
import ui.ToastUtil;

public final class XiaomiIdProvider implements OaidProvider {

    public final Context context;

    public final Class<?> idClass;

    public final Object provider;

    @SuppressLint({"PrivateApi"})
    public XiaomiIdProvider(Context context1) {

        Class<?> foundClass = null;
        Object instance = null;
        context = context1;
        try {
            foundClass = Class.forName("com.android.id.impl.IdProviderImpl");
            instance = foundClass.newInstance();
        } catch (Exception exception) {
            ToastUtil.report(exception);
        }
        idClass = foundClass;
        provider = instance;
    }

    @Override
    public final void getOaid(OaidCallback oaidcallback) {
        // With a null context there is no call and no callback.
        if (context != null) {
            if (idClass != null && provider != null) {
                try {
                    String s = (String)idClass.getMethod("getOAID", new Class[] {
                        android.content.Context.class
                    }).invoke(provider, new Object[] {
                        context
                    });
                    // Null and empty results are thrown so they join reflection errors in the
                    // catch and fall through to onFailure. Success returns early to skip that
                    // call.
                    if (s != null) {
                        if (s.length() != 0) {
                            ToastUtil.report((new StringBuilder()).append("OAID query success: ").append(s).toString());
                            oaidcallback.onSuccess(s);
                            return;
                        } else {
                            DfsException dfsexception = new DfsException("OAID query failed");
                            throw dfsexception;
                        }
                    } else {
                        DfsException dfsexception1 = new DfsException("OAID query failed");
                        throw dfsexception1;
                    }
                } catch (Exception exception) {
                    ToastUtil.report(exception);
                }
                oaidcallback.onFailure();
                return;
            } else {
                // A missing class or instance fails immediately, without any reflective call.
                new DfsException("Xiaomi IdProvider not exists");
                oaidcallback.onFailure();
                return;
            }
        }
    }

    @Override
    public final boolean isSupported() {
        return provider != null;
    }
}
