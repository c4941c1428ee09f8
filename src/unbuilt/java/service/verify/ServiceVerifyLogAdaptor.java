/*
 * Log adaptor that writes under the ServiceVerifyKit tag. It is created once as the shared
 * INSTANCE that ServiceVerifyLogger writes through.
 */
package service.verify;

import com.huawei.appgallery.log.LogAdaptor;

public final class ServiceVerifyLogAdaptor extends LogAdaptor {

    public static final ServiceVerifyLogAdaptor INSTANCE = new ServiceVerifyLogAdaptor();

    public ServiceVerifyLogAdaptor() {
        super("ServiceVerifyKit", 1);
    }
}
