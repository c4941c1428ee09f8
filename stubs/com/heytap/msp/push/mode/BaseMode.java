// Stand-in for the OPPO/Heytap push SDK's message base (com.heytap.msp.push.mode.BaseMode), which is not served.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    /** The kind of message (the SDK's numeric message type). */
    public abstract int getType();
}
