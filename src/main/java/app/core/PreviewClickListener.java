/*
 * Handles a tap on the floating screenshot preview. It opens the web page activity with the path
 * of the screenshot last shown, then takes the preview view out of the window.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.ui.WebViewActivity;

import devicedata.DeviceInfo;

public final class PreviewClickListener implements View.OnClickListener {

    public final LoadingDialogState dialogState;
    public final Activity activity;

    public PreviewClickListener(LoadingDialogState loadingDialogState, Activity activity) {
        this.dialogState = loadingDialogState;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", DeviceInfo.tokenA);
        intent.putExtra("epay_screenshot_temp_shut", true);
        LoadingDialogState loadingDialogState = this.dialogState;
        // The tag holds the path of the file the preview task last displayed.
        intent.putExtra("epay_screenshot_file_path", loadingDialogState.tag);
        if (!(activity instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        // Removing the view and clearing dialogView makes the next preview task inflate and add a
        // fresh view instead of reusing a detached one.
        loadingDialogState.windowManager.removeViewImmediate(loadingDialogState.dialogView);
        loadingDialogState.dialogView = null;
    }
}
