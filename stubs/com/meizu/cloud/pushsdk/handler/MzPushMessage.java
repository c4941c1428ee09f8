// Stand-in for the Meizu push SDK's message (com.meizu.cloud.pushsdk.handler.MzPushMessage), which is not served.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String content;
    private String selfDefineContentString;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }
}
