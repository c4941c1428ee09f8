/*
 * Declares a handler that acts on broadcast requests of one type.
 */
package com.netease.httpdns.provider.receiver.handler;

import com.netease.httpdns.provider.receiver.request.BroadcastRequest;

public interface IReceiveHandler<T extends BroadcastRequest> {
    /**
     * The type parameter limits each handler to one BroadcastRequest subtype.
     */
    void handle(T request);
}
