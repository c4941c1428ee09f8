/*
 * Dialog configuration shown before a runtime permission request. Cancelling notifies the activity
 * that the dialog was dismissed. Confirming first records requestType and extraFlag in shared
 * preferences, then asks the system for the given permissions with the given request code.
 */
package app.ui;

import androidx.core.app.ActivityCompat;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.SharedPrefsUtil;

import dialog.DialogConfig;

public final class PermissionStep extends DialogConfig {

    public final SdkActivity activity;
    public final int requestType;
    public final int extraFlag;
    public final String[] permissions;
    public final int requestCode;
    public final String message;

    public PermissionStep(SdkActivity activity, int requestType, int extraFlag, String[] permissions, int requestCode, String message) {
        this.activity = activity;
        this.requestType = requestType;
        this.extraFlag = extraFlag;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.message = message;
    }

    @Override
    public final String getConfirmText() {
        // The confirm button shows the caller's message, while getTitle below returns a fixed
        // string.
        return message;
    }

    @Override
    public final String getTitle() {
        return "下一步";
    }

    @Override
    public final void onCancel() {
        activity.onPermissionDialogDismiss();
    }

    @Override
    public final void onConfirm() {
        // Stores the bitwise OR of the two flags, so requestType 1 and extraFlag 4 store 5. It is
        // written before the system request, so it is saved even if the user then denies.
        SharedPrefsUtil.putIntConfig(requestType | extraFlag, "epaysdk_request_permissions", activity);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
