// Stand-in for the Meizu push SDK's registration result (com.meizu.cloud.pushsdk.platform.message.RegisterStatus),
// which is not served.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
