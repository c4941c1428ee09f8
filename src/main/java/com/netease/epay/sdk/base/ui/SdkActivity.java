/*
 * Base activity for SDK pages. onCreate locks portrait, applies night mode, and finishes at once
 * in original-biz mode. Otherwise it seeds SpeedTracker page entries, calls the subclass's
 * initPage, and wraps the content in a SpeedFrameLayout if the tracker token still names this
 * class. It then wires the title bar back button and registers in ActivityStack. onResume and
 * onPause add and remove screenshot observers, stored in the shared LoadingDialogState cache under
 * this activity's hashCode. The permission flow is requestSDKPermission, then
 * onRequestPermissionsResult, then launchFileChooser or onPermissionDenied. These share the
 * pending fileChooserCallback, which each of those last two methods consumes and clears.
 */
package com.netease.epay.sdk.base.ui;

import app.core.DialogCallback;
import app.core.LoadingDialogState;
import app.core.ScreenshotDetector;

import app.speed.PageInfo2;
import app.speed.SpeedEntry;
import app.speed.SpeedTracker;

import app.ui.PermissionStep;

import dialog.DialogConfig;
import dialog.PermissionCallback;

import devicedata.DeviceInfo;
import devicedata.SceneConfig;

import biz.BizType2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.core.util.FileUtils;
import com.netease.epay.sdk.acid.ui.ConfirmIDActivity;
import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.speed.SpeedFrameLayout;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.ChooserUtil;
import com.netease.epay.sdk.base.util.ActivityStack;
import com.netease.epay.sdk.base.util.PermissionUtil;
import com.netease.epay.sdk.base.util.SharedPrefsUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;

import ui.statusbar.StatusBarUtils;

import java.io.File;

public abstract class SdkActivity extends FragmentActivity {
    /**
     * Set in onSaveInstanceState and reset in onPostResume, so it is true only between a state
     * save and the next resume.
     */
    public boolean instanceStateSaved = false;
    /**
     * Backs the isDestroyed override; it is set true in onDestroy and reset on a normal onCreate.
     */
    public boolean destroyed = false;
    /**
     * Pending web file-chooser request; it is cast to SdkWebChromeClient wherever it is used and
     * is set to null once launchFileChooser or onPermissionDenied handles it.
     */
    public PermissionCallback fileChooserCallback;

    /**
     * 0 means not loaded yet; shouldShowScreenFeedback loads it from preferences and shows
     * feedback only when the value is 1.
     */
    public int screenFeedbackState = 0;

    /**
     * 此处写XML和逻辑初始化，但不需要修改titlebar（setBackListener）
     */
    public abstract void initPage(Bundle savedInstanceState);

    /**
     * The default finishes the page; onBackPressed and the title bar back button both route here,
     * so an override changes both.
     */
    public void back(View v) {
        DebugLog.trace(getClass().getSimpleName() + ":back");
        finish();
    }

    @Override
    public void finish() {
        // JsonUtil.beforeFinish runs on every finish, including the immediate finish in
        // original-biz mode.
        JsonUtil.beforeFinish(this);
        super.finish();
    }

    @Override
    public final boolean isDestroyed() {
        // Reports this class's own flag rather than the framework's state.
        return destroyed;
    }

    public boolean isOriginalBizMode() {
        // Both conditions must hold: no customer data and the scene's biz type set to
        // ORIGINAL_BIZ.
        return DeviceInfo.customerData == null && SceneConfig.bizType == BizType2.ORIGINAL_BIZ;
    }

    public boolean shouldTintNavBar() {
        // setContentView uses this to choose between a transparent status bar and the nav
        // background color.
        return !(this instanceof ConfirmIDActivity);
    }

    public final boolean shouldShowScreenFeedback() {
        // The checks run in order: the global switch, then a per-launch intent extra, then the
        // stored preference.
        if (SceneConfig.isScreenFeedbackOff()) {
            return false;
        }
        if (getIntent() != null && getIntent().getBooleanExtra("epay_screenshot_temp_shut", false)) {
            return false;
        }
        // The preference defaults to 1 when absent. A stored value other than 0 is cached in the
        // field, while a stored 0 leaves the field at 0, so the preference is read again on the
        // next call.
        if (screenFeedbackState == 0) {
            screenFeedbackState = SharedPrefsUtil.getIntConfig(1, "epaysdk_screen_feedback_state", this);
        }
        return screenFeedbackState == 1;
    }

    /**
     * 返回箭头的点击方法，按具体业务定
     */
    @Override
    public void onBackPressed() {
        back(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.trace(getClass().getSimpleName() + ":onCreate");
        //全局禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs before super.onCreate, so it takes effect before any layout is inflated in
        // initPage.
        LightDarkSupport.updateNightMode(this);

        if (isOriginalBizMode()) {
            // In original-biz mode the saved state is passed on as null, so no fragments are
            // restored into an activity that finishes at once. Speed tracking, initPage, title-bar
            // wiring and ActivityStack registration are all skipped.
            super.onCreate(null);
            finish();
            EpayLog.record("EP0176_P");
            return;
        } else {
            super.onCreate(savedInstanceState);
        }
        // Only when a biz type is set: the tracker records this class name as its token and the
        // current time, and clears old page entries. If the page config for the biz type names
        // this class, it adds one entry per API name with the flag false and one per step with the
        // flag true. For example, a config with two API names and one step leaves three entries.
        SpeedTracker speedTracker = SpeedTracker.getInstance();
        String token = getClass().getSimpleName();
        if (!TextUtils.isEmpty(speedTracker.bizType)) {
            speedTracker.token = token;
            speedTracker.endTime = System.currentTimeMillis();
            if (speedTracker.pageEntries != null) {
                speedTracker.pageEntries.clear();
            }
            if (!TextUtils.isEmpty(token)) {
                PageInfo2 pageConfig = speedTracker.getPageConfig(speedTracker.bizType);
                if (pageConfig != null && token.equals(pageConfig.pageName)) {
                    for (String apiName : pageConfig.apiNames) {
                        speedTracker.pageEntries.put(apiName, new SpeedEntry(apiName, false));
                    }
                    for (String step : pageConfig.steps) {
                        speedTracker.pageEntries.put(step, new SpeedEntry(step, true));
                    }
                }
            }
        }
        // Unlike the original-biz path, initPage receives the real saved state.
        initPage(savedInstanceState);

        SpeedTracker speedTracker2 = SpeedTracker.getInstance();
        String token2 = getClass().getSimpleName();
        // Wraps the content only if the tracker's token still names this class after initPage.
        boolean startSpeedTest = (speedTracker2.token != null && speedTracker2.token.equals(token2));
        // The wrapper takes over the content view's layout params, and the content view is moved
        // inside it so the same area is covered.
        if (startSpeedTest) {
            // 用 SpeedFrameLayout 包住内容区域
            FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
            ViewGroup parent = (ViewGroup) frameLayout.getParent();
            if (parent != null) {
                SpeedFrameLayout speedFrameLayout = new SpeedFrameLayout(frameLayout.getContext());
                if (frameLayout.getLayoutParams() != null) {
                    speedFrameLayout.setLayoutParams(frameLayout.getLayoutParams());
                }
                parent.removeView(frameLayout);
                speedFrameLayout.addView(frameLayout);
                parent.addView(speedFrameLayout);
            }
        }

        // Runs after initPage, so whatever layout initPage set gets its title bar back button
        // routed to back().
        if (findViewById(R.id.atb) != null) {
            ((ActivityTitleBar) findViewById(R.id.atb)).setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(v);
                }
            });
        }

        LightDarkSupport.setLightOrDarkMode(getBaseContext(), getWindow().getDecorView());

        destroyed = false;
        // Registration happens only on the normal path; onDestroy removes the activity again.
        ActivityStack.getInstance().activities.add(this);
    }

    @Override
    public void onDestroy() {
        DebugLog.trace(getClass().getSimpleName() + ":onDestroy");
        super.onDestroy();

        FragmentTracker.cancelByTag(this);

        // Set after super.onDestroy, so isDestroyed still returns false while the superclass tears
        // down.
        destroyed = true;
        ActivityStack.getInstance().activities.remove(this);
    }

    @Override
    public final void onPause() {
        DebugLog.trace(getClass().getSimpleName() + ":onPause");
        super.onPause();

        // Undoes what onResume set up for this activity; nothing happens when no detector is
        // cached under this activity's key.
        if (shouldShowScreenFeedback()) {
            // Lazy double-checked creation of the shared state, the same as in onResume.
            if (LoadingDialogState.instance == null) {
                synchronized (LoadingDialogState.class) {
                    if (LoadingDialogState.instance == null) {
                        LoadingDialogState.instance = new LoadingDialogState();
                    }
                }
            }
            LoadingDialogState loadingDialogState = LoadingDialogState.instance;
            // The same key onResume used to store the detector.
            int key = hashCode();
            ScreenshotDetector detector = (ScreenshotDetector) loadingDialogState.cache.get(key);
            if (detector != null) {
                if (detector.internalObserver != null) {
                    // Each observer is unregistered separately and logged under its own code on
                    // failure; the finally block nulls it either way, so it is never unregistered
                    // twice.
                    try {
                        detector.context.getContentResolver().unregisterContentObserver(detector.internalObserver);
                    } catch (Exception e) {
                        EpayLog.recordException("EP0170", e);
                    } finally {
                        detector.internalObserver = null;
                    }
                }
                if (detector.externalObserver != null) {
                    try {
                        detector.context.getContentResolver().unregisterContentObserver(detector.externalObserver);
                    } catch (Exception e) {
                        EpayLog.recordException("EP0171", e);
                    } finally {
                        detector.externalObserver = null;
                    }
                }
                detector.startTime = 0;
                detector.recentPaths.clear();

                // The overlay view, window manager, bitmap and handler live on the shared state,
                // not on the detector, so they are cleared here for whichever page added them.
                if (loadingDialogState.windowManager != null && loadingDialogState.dialogView != null) {
                    loadingDialogState.windowManager.removeViewImmediate(loadingDialogState.dialogView);
                }
                loadingDialogState.dialogView = null;
                loadingDialogState.windowManager = null;
                if (loadingDialogState.bitmap != null && !loadingDialogState.bitmap.isRecycled()) {
                    loadingDialogState.bitmap.recycle();
                }
                loadingDialogState.cache.remove(hashCode());
                if (loadingDialogState.handler != null) {
                    // A null token removes every pending callback and message on the shared
                    // main-thread handler.
                    loadingDialogState.handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (instanceStateSaved) {
            instanceStateSaved = false;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        // Empty arrays, as when a request is interrupted, go straight to onPermissionDenied with
        // an empty permission name.
        if (grantResults != null && permissions != null && permissions.length > 0 && grantResults.length > 0) {
            boolean isAllGranted = true;
            // Stops at the first denied permission, so only that one is reported.
            for (int i = 0, len = grantResults.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    // When a rationale can still be shown, the denial is passed on; otherwise the
                    // request cannot be shown again, so a dialog offers to open the app settings.
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (shouldShowRequestPermissionRationale) {
                        onPermissionDenied(requestCode, permission);
                    } else {
                        // Both confirm and cancel end in onPermissionDialogDismiss; confirm first
                        // opens this app's details page in system settings.
                        TwoButtonMessageFragment permissionDialogFragment = TwoButtonMessageFragment.newInstance(new DialogConfig() {
                            @Override
                            public String getTitle() {
                                return "去设置";
                            }

                            @Override
                            public String getConfirmText() {
                                return getPermissionWarningText();
                            }

                            @Override
                            public void onCancel() {
                                onPermissionDialogDismiss();
                            }

                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                onPermissionDialogDismiss();
                            }
                        });
                        JsonUtil.showFragment(permissionDialogFragment, permissionDialogFragment.getClass().getSimpleName(), this, false);
                        // A pending web chooser is released at once with a null result instead of
                        // waiting on the dialog.
                        if (fileChooserCallback != null) {
                            onPermissionDenied(requestCode, permission);
                        }
                    }
                    break;
                }
            }
            // With every permission granted the pending chooser is launched; super is still called
            // after either outcome.
            if (isAllGranted) {
                launchFileChooser(requestCode);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            onPermissionDenied(requestCode, "");
        }
    }

    /**
     * Empty hook that subclasses may override to react after the settings dialog closes.
     */
    public void onPermissionDialogDismiss() {
    }

    public void onPermissionDenied(int requestCode, String permission) {
        if (fileChooserCallback != null) {
            SdkWebChromeClient client = (SdkWebChromeClient) fileChooserCallback;
            // Only codes 40 and 50 answer the web page with a null result; the pending callback is
            // cleared for any code.
            if (requestCode == 40 || requestCode == 50) {
                if (client.uploadMessageArray != null) {
                    client.uploadMessageArray.onReceiveValue(null);
                }
            }
            fileChooserCallback = null;
        }
    }

    /**
     * Confirm text of the settings dialog; subclasses may override it.
     */
    public String getPermissionWarningText() {
        return getString(R.string.epaysdk_permission_open_warming);
    }

    @Override
    public final void onResume() {
        DebugLog.trace(getClass().getSimpleName() + ":onResume");
        super.onResume();

        // In original-biz mode the biz type is reset, the SDK is reset and every tracked activity
        // is finished, so no screenshot observer is registered.
        if (isOriginalBizMode()) {
            SceneConfig.bizType = BizType2.ORIGINAL_BIZ;
            JsonUtil.resetSdk();
            ActivityStack.getInstance().finishAll();
            return;
        }

        if (shouldShowScreenFeedback()) {
            if (LoadingDialogState.instance == null) {
                synchronized (LoadingDialogState.class) {
                    if (LoadingDialogState.instance == null) {
                        LoadingDialogState.instance = new LoadingDialogState();
                    }
                }
            }
            LoadingDialogState loadingDialogState = LoadingDialogState.instance;
            // A new detector is built on each resume; its observers post to one shared main-looper
            // handler that is created only once.
            ScreenshotDetector detector = new ScreenshotDetector(this);
            if (loadingDialogState.handler == null) {
                loadingDialogState.handler = new Handler(Looper.getMainLooper());
            }
            Handler handler = loadingDialogState.handler;
            // 监听系统相册的新增图片
            detector.recentPaths.clear();
            detector.startTime = System.currentTimeMillis();
            detector.internalObserver = detector.new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            detector.externalObserver = detector.new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
            // Watches both the internal and external image stores. Descendant URIs are also
            // observed.
            detector.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, detector.internalObserver);
            detector.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, detector.externalObserver);
            // Screenshot hits are handled by a DialogCallback bound to the shared state and this
            // activity.
            detector.listener = new DialogCallback(loadingDialogState, this);
            // onPause finds and removes the detector by this key.
            loadingDialogState.cache.put(hashCode(), detector);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    @Keep
    public void requestSDKPermission(int requestCode, String... permissions) {
        // If everything is already granted, the chooser is launched with no prompt.
        if (PermissionUtil.hasPermissions(this, permissions)) {
            launchFileChooser(requestCode);
            return;
        }
        // Outside debug mode the system prompt is shown directly; the explanation step below runs
        // only when debugFlag is set.
        if (!DeviceInfo.debugFlag) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            // Bit 0 marks the camera and bit 1 marks storage; the stored flag records which
            // explanations were already handled.
            int oldFlag = SharedPrefsUtil.getIntConfig(0, "epaysdk_request_permissions", this);
            int newFlag = 0;
            for (String permission : permissions) {
                if (!PermissionUtil.hasPermission(this, permission)) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        newFlag |= 1 << 1;//存储权限
                    }
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        newFlag |= 1;//相机权限
                    }
                }
            }
            String warnMsgCamera = "示例钱包申请相机权限，用于人脸识别、添加银行卡时OCR识别卡号等";
            String warnMsgStorage = "示例钱包申请设备存储权限，用于人脸识别";
            String warnMsgCameraStorage = "示例钱包申请相机和设备存储权限，用于人脸识别";
            // Only missing permissions not yet explained count. For example, oldFlag 1 with both
            // missing gives newFlag 3 and whatsNew 2, so the storage text is chosen. Permissions
            // other than these two set no bits, so whatsNew is 0 and the request goes out with no
            // text.
            int whatsNew = newFlag & ~oldFlag;//新增
            String warningMsg = null;
            switch (whatsNew) {
                case 1:
                    warningMsg = warnMsgCamera;
                    break;
                case 1 << 1:
                    warningMsg = warnMsgStorage;
                    break;
                case (1 << 1) + 1:
                    warningMsg = warnMsgCameraStorage;
                    break;
            }
            if (TextUtils.isEmpty(warningMsg)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                // The step receives both the old flag and the new bits, together with the request
                // details.
                PermissionStep permissionStep = new PermissionStep(this, oldFlag, whatsNew, permissions, requestCode, warningMsg);
                TwoButtonMessageFragment permissionDialogFragment = TwoButtonMessageFragment.newInstance(permissionStep);
                JsonUtil.showFragment(permissionDialogFragment, permissionDialogFragment.getClass().getSimpleName(), this, false);
            }
        }
    }

    public void launchFileChooser(int requestCode) {
        // Does nothing without a pending request; the client's fields supply the fragment, intents
        // and callbacks.
        if (fileChooserCallback != null) {
            SdkWebChromeClient c = (SdkWebChromeClient) fileChooserCallback;
            Fragment fragment = c.fragment;
            if (requestCode == 40) {
                Intent sourceIntent = c.chooserIntent;
                if (sourceIntent != null) {
                    Intent chooser = Intent.createChooser(sourceIntent, fragment.getString(R.string.epaysdk_base_file_chooser_title));
                    String type = sourceIntent.getType();
                    Intent captureIntent = new Intent();
                    // A missing MIME type is treated as an image.
                    if (TextUtils.isEmpty(type)) {
                        type = "image/*";
                    }
                    if (type.contains("image")) {
                        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The temporary photo is named after the current time in milliseconds and
                        // sits under the directory from buildFilePath; parent directories are
                        // created first.
                        File file = new File(FileUtils.INSTANCE.buildFilePath(fragment.getActivity(), "epaysdk_Webview", true),
                                System.currentTimeMillis() + "_temp.jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // FileProvider.getUriForFile fails unless a provider with the package name
                        // plus ".epay.fileprovider" as its authority covers this path; the URI is
                        // kept on the client.
                        c.cameraImageUri = FileProvider.getUriForFile(fragment.getActivity(),
                                fragment.getActivity().getPackageName() + ".epay.fileprovider", file);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, c.cameraImageUri);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The camera is offered inside the chooser as an extra initial intent;
                        // both the photo and the generic case use result code 20.
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
                        fragment.startActivityForResult(chooser, 20);
                    } else if (type.contains("video")) {
                        captureIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                        // The video recorder opens directly, without a chooser, at low quality
                        // with a 10-second limit, under result code 21.
                        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        fragment.startActivityForResult(captureIntent, 21);
                    } else {
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
                        fragment.startActivityForResult(chooser, 20);
                    }
                }
            } else if (requestCode == 50) {
                DebugLog.print(3, "SdkWebChromeClient", "enterOldFaceVerify");
                if (c.usingLegacyChooser) {
                    ChooserUtil chooserUtil = ChooserUtil.getInstance();
                    if (ChooserUtil.isWebankVideoChooser(null, null, c.acceptType)) {
                        chooserUtil.filePathCallback = c.uploadMessage;
                        ChooserUtil.startVideoCapture(fragment);
                    }
                } else {
                    ChooserUtil chooserUtil = ChooserUtil.getInstance();
                    DebugLog.print(3, "WBH5FaceVerifySDK", "recordVideoForApi21 url=" + c.webView.getUrl());
                    if (ChooserUtil.isWebankVideoChooser(c.webView, c.fileChooserParams, null)) {
                        chooserUtil.filePathCallbacks = c.uploadMessageArray;
                        ChooserUtil.startVideoCapture(fragment);
                    }
                }
            }
            // Cleared whatever the request code, so each pending request is launched at most once.
            fileChooserCallback = null;
        }
    }

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 26 every orientation request is dropped and only logged, including the portrait
        // lock from onCreate.
        if (sdkVersion == 26) {
            // 8.0版本不让直接setOrientation
            EpayLog.recordWithData("EP01F0", null);
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent that no activity resolves is silently dropped, including the settings intent
        // from the permission dialog.
        if (intent.resolveActivity(getPackageManager()) != null) {
            super.startActivity(intent);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Every layout set by resource ID gets its back button wired and its status bar color set;
        // the color is transparent unless shouldTintNavBar is false.
        super.setContentView(layoutResID);
        if (findViewById(R.id.atb) != null) {
            ((ActivityTitleBar) findViewById(R.id.atb)).setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(v);
                }
            });
        }
        if (shouldTintNavBar()) {
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        } else {
            // A themed color looked up by name, with the resource color as the fallback.
            StatusBarUtils.setStatusBarColor(this, LightDarkSupport.getColor(this, "epaysdk_nav_bg", R.color.epaysdk_v2_nav_bg));
        }
    }

    @Override
    public void setContentView(View view) {
        // Same wiring as the resource-ID overload, but this one is not final, so subclasses may
        // override it.
        super.setContentView(view);
        if (findViewById(R.id.atb) != null) {
            ((ActivityTitleBar) findViewById(R.id.atb)).setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(v);
                }
            });
        }
        if (shouldTintNavBar()) {
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        } else {
            StatusBarUtils.setStatusBarColor(this, LightDarkSupport.getColor(this, "epaysdk_nav_bg", R.color.epaysdk_v2_nav_bg));
        }
    }
}
