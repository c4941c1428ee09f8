// Stand-in for the Meizu push SDK's status message (com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus), which is not
// served; the app's receiver reads nothing from it.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
