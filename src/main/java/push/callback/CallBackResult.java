/*
 * Push callback message that reports type 4105 and carries a command, content, package name and
 * response code.
 */
package push.callback;

import com.heytap.msp.push.mode.BaseMode;

public final class CallBackResult extends BaseMode {
    @Override
    public final int getType() {
        return 4105;
    }

    @Override
    public final String toString() {
        // Registration ID and SDK version are always printed as null.
        return "CallBackResult{, mRegisterID='" + null + "', mSdkVersion='" + null + "', mCommand="
                + command + "', mContent='" + content + "', mAppPackage=" + appPackage +
                "', mResponseCode=" + responseCode + '}';
    }

    public int command;

    public String content;

    public String appPackage;

    /**
     * Stays -2 until a caller assigns a code.
     */
    public int responseCode = -2;
}
