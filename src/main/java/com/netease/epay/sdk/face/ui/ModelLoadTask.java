/*
 * Copies the bundled liveness models and license from assets into files, switches to a newer
 * downloaded license when one is usable, and then checks all four paths. The paths live in static
 * LivenessFileUtil fields that LicenseErrorRunnable reads later. The outcome goes into the
 * activity's modelsReady before LicenseErrorRunnable is posted to the UI thread.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.epay.brick.stface.util.LivenessFileUtil;

public final class ModelLoadTask implements Runnable {

    public final FaceBeginStActivity activity;

    public ModelLoadTask(FaceBeginStActivity faceBeginStActivity) {
        activity = faceBeginStActivity;
    }

    @Override
    public final void run() {
        boolean result;

        Context ctx = activity.getApplicationContext();
        // *** 加载model到本地 ***
        LivenessFileUtil.licensePath = LivenessFileUtil.getModelPath(ctx, "M_Detect_Hunter_SmallFace.model");
        // The static fields are paired with assets regardless of their names: licensePath holds
        // the detect model, and cachePath holds the license.
        LivenessFileUtil.modelPath = LivenessFileUtil.getModelPath(ctx, "M_Align_occlusion.model");
        LivenessFileUtil.assetPath = LivenessFileUtil.getModelPath(ctx, "M_Liveness_Cnn_half.model");
        LivenessFileUtil.cachePath = LivenessFileUtil.getModelPath(ctx, "SenseID_Liveness_Interactive.lic");
        LivenessFileUtil.copyAssetToFile(ctx, "M_Detect_Hunter_SmallFace.model", LivenessFileUtil.licensePath);
        LivenessFileUtil.copyAssetToFile(ctx, "M_Align_occlusion.model", LivenessFileUtil.modelPath);
        LivenessFileUtil.copyAssetToFile(ctx, "M_Liveness_Cnn_half.model", LivenessFileUtil.assetPath);
        LivenessFileUtil.copyAssetToFile(ctx, "SenseID_Liveness_Interactive.lic", LivenessFileUtil.cachePath);

        SharedPreferences sp = ctx.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
        String liveFileTime = sp.getString("shared_st_face_lic_file_updatetime", "");
        String file = null;
        // A saved update time T gives the path for T#SenseTime_Face.lic; an empty value means
        // there is no downloaded license.
        if (!TextUtils.isEmpty(liveFileTime)) {
            file = LivenessFileUtil.getModelPath(ctx, liveFileTime + "#SenseTime_Face.lic");
        }

        // 有更新的授权文件时优先使用
        if (!TextUtils.isEmpty(file) && LivenessFileUtil.isPathUsable(file)) {
            // Only a usable downloaded license replaces the bundled one in cachePath.
            LivenessFileUtil.cachePath = file;
        }

        // All four paths must be usable; a single missing file makes result false.
        result = LivenessFileUtil.isPathUsable(LivenessFileUtil.licensePath) && LivenessFileUtil.isPathUsable(LivenessFileUtil.modelPath) && LivenessFileUtil.isPathUsable(LivenessFileUtil.assetPath) && LivenessFileUtil.isPathUsable(LivenessFileUtil.cachePath);

        // Set before posting, so the UI-thread runnable reads the final value.
        activity.modelsReady = result;
        activity.runOnUiThread(new LicenseErrorRunnable(this));
    }
}
