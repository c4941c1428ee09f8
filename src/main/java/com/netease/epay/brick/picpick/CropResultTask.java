/*
 * Runs after the crop activity's bitmap save finishes: it closes that activity's progress dialog,
 * returns the saved path to the picker, and finishes the crop screen.
 */
package com.netease.epay.brick.picpick;

import android.content.Context;
import android.content.Intent;

import ui.display.DisplayUtils;

/**
 * The task to store the crop result and call ImagePickerActivity
 */
public final class CropResultTask extends IDCropActivity.SaveBitmapTask {

    public final IDCropActivity cropActivity;

    public CropResultTask(final IDCropActivity activity, final Context context) {
        super(context);
        this.cropActivity = activity;
    }

    @Override
    protected void onPostExecute(Object croppedFile) {
        final IDCropActivity activity = cropActivity;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            DisplayUtils.dismissDialogSafely(activity.progressDialog);
        }
        Intent resultIntent = new Intent(activity, ImagePickerActivity.class);
        resultIntent.putExtra("extra_image_path", (String) croppedFile);
        // CLEAR_TOP with SINGLE_TOP reuses the picker already below this screen, so the path
        // arrives in its onNewIntent rather than in a new instance.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(resultIntent);
        activity.finish();
    }
}
