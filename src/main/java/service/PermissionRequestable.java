/*
 * A single call that asks for any number of permissions for an SdkActivity, tagged with a request
 * code.
 */
package service;

import com.netease.epay.sdk.base.ui.SdkActivity;

/** Asks for permissions on behalf of an SDK page (registered in ServiceContainer). */
public interface PermissionRequestable {
    void requestPermission(int requestCode, SdkActivity activity, String... permissions);
}
