/*
 * Registers and removes Handlers that receive each result as a Message.
 */
package com.netease.loginapi.expose;

import android.os.Handler;

/** Handlers that get every result as a Message (the SDK's older callback form). */
public interface URSAPIs {
    void registerHandler(Handler handler);

    void removeHandler(Handler handler);
}
