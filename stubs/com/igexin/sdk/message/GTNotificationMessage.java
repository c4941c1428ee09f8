// Stand-in for the Getui push SDK's notification message (com.igexin.sdk.message.GTNotificationMessage), which is not served.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
