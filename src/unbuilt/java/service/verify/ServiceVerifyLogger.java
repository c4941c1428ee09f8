/*
 * Logging front end that sends each message to ServiceVerifyLogAdaptor when the LogAdaptor class
 * can be loaded, and to android.util.Log otherwise. The check runs once in the constructor, so the
 * choice stays fixed for the life of INSTANCE.
 */
package service.verify;

import android.util.Log;

public final class ServiceVerifyLogger {
    public static final ServiceVerifyLogger INSTANCE = new ServiceVerifyLogger();
    public final boolean huaweiLogAvailable;

    public ServiceVerifyLogger() {
        boolean available;
        try {
            // Class.forName only probes for the class. A ClassNotFoundException means the
            // adaptor's library is absent, and the methods then use the platform Log without ever
            // touching ServiceVerifyLogAdaptor.
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        huaweiLogAvailable = available;
    }

    public final void info(String tag, String msg) {
        if (huaweiLogAvailable) {
            ServiceVerifyLogAdaptor.INSTANCE.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike the other methods, this one always writes under the fixed X509CertUtil tag rather
     * than one supplied by the caller.
     */
    public final void warn(String msg) {
        if (huaweiLogAvailable) {
            ServiceVerifyLogAdaptor.INSTANCE.w("X509CertUtil", msg);
        } else {
            Log.w("X509CertUtil", msg);
        }
    }

    public final void error(String tag, String msg) {
        if (huaweiLogAvailable) {
            ServiceVerifyLogAdaptor.INSTANCE.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public final void errorWithException(String tag, String msg, Exception e) {
        if (huaweiLogAvailable) {
            ServiceVerifyLogAdaptor.INSTANCE.e(tag, msg, e);
        } else {
            Log.e(tag, msg, e);
        }
    }
}
