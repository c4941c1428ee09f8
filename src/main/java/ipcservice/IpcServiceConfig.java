/*
 * A config answers with the unique id type of its service.
 */
package ipcservice;

import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;

public interface IpcServiceConfig<Session> {
    ServiceUniqueIdType getUniqueIdType();
}
