// Stand-in for the Getui push SDK's command result (com.igexin.sdk.message.GTCmdMessage), which is not served; the
// app's service only logs it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
