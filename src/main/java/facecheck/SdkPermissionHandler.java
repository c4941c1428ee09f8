/*
 * Forwards a permission request to the SdkActivity's own requestSDKPermission, passing the request
 * code and permissions unchanged.
 */
package facecheck;

import com.netease.epay.sdk.base.ui.SdkActivity;

import service.PermissionRequestable;

public final class SdkPermissionHandler implements PermissionRequestable {
    @Override
    public final void requestPermission(int requestCode, SdkActivity activity, String... permissions) {
        activity.requestSDKPermission(requestCode, permissions);
    }
}
