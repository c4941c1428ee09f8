/*
 * WebChromeClient shared by the SDK's web views, with two jobs. First, it reports console.error
 * messages per script host through PacManReporter, within a per-host cap taken from the hybrid
 * config. Second, it routes page file-chooser requests, from the legacy openFileChooser or from
 * onShowFileChooser, to the host SdkActivity. It makes itself that activity's fileChooserCallback
 * and asks for the camera permission with code 40 for a generic picker or 50 for a video chooser.
 * The pending upload callback, the accept type, the web view and the chooser params are kept in
 * fields on the instance.
 */
package com.netease.epay.sdk.base.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.ChooserUtil;
import com.netease.epay.sdk.base.util.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import config.ConfigManager;
import config.JsBridgeConfig;

import dialog.PermissionCallback;
import app.report.PacManReporter;
import app.report.ReportPayload;
import ui.ToastUtil;
import app.track.CommonParamsBuilder;

/********************************
 * sdk webView 共用的WebChromeClient，包含openFileChooser的回调
 *
 */
public class SdkWebChromeClient extends WebChromeClient implements PermissionCallback {
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    public final Fragment fragment;
    public Uri cameraImageUri;
    public final boolean hybridEnabled;
    /**
     * Starts at 5 and is replaced by the configured maxCount only when monitoring is enabled.
     */
    public int maxErrorCount = 5;
    /**
     * Maps a host to the Integer count of console errors already reported for it.
     */
    public final HashMap errorCounts = new HashMap();
    /**
     * Stays null while monitoring is off. Otherwise it is filled from config.blockedApis, and
     * console errors from hosts in this set are never reported.
     */
    public CopyOnWriteArraySet allowedHosts;

    public Intent chooserIntent = null;

    public String acceptType;

    public boolean usingLegacyChooser;// 标识本次唤起图片选择 是以旧版本（openFileChooser）唤起的，还是以新版本(onShowFileChooser)唤起的

    public WebView webView;
    public FileChooserParams fileChooserParams;

    /**
     * Reads the "NEP_SDK_AOS_Hybrid_Config" entry into a JsBridgeConfig. When monitorEnabled is
     * false, allowedHosts stays null and onConsoleMessage reports nothing.
     */
    public SdkWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        JsBridgeConfig config = new JsBridgeConfig();
        ConfigManager.instance.parseConfig("NEP_SDK_AOS_Hybrid_Config", config);
        hybridEnabled = config.monitorEnabled;
        if (hybridEnabled) {
            maxErrorCount = config.maxCount;
            allowedHosts = new CopyOnWriteArraySet();
            allowedHosts.addAll(config.blockedApis);
        }
    }

    /**
     * If an activity can handle the GET_CONTENT intent, the host activity (which must be an
     * SdkActivity) requests the camera permission with code 40 and gets this client as its
     * callback. Otherwise the pending callbacks get null so the page is not left waiting,
     * and a toast is shown.
     */
    public final void launchFileChooser(String acceptType) {
        chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        List<ResolveInfo> resolveInfos = fragment.getActivity().getPackageManager().queryIntentActivities(chooserIntent, -1);
        if (resolveInfos != null && resolveInfos.size() != 0) {
            SdkActivity sdkActivity = (SdkActivity) fragment.getActivity();
            sdkActivity.fileChooserCallback = this;
            sdkActivity.requestSDKPermission(40, new String[] {Manifest.permission.CAMERA});
            return;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        // Both callbacks are nulled after receiving null, so neither one is answered twice.
        uploadMessage = null;
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
        }
        uploadMessageArray = null;
        ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.epaysdk_base_unsupport_picking_file));
    }

    /**
     * Reports an error only when its source URL has a host, monitoring is on and the host is not
     * in allowedHosts. The first error stores 1, and later ones report while count + 1 <
     * maxErrorCount. With a limit of 5, counts 1 to 4 are reported, and the fifth error finds 4 +
     * 1 < 5 false, so a host gets at most four reports.
     */
    @Override public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // 只监控console.error级别，其它级别不监控
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            boolean needNotify = false;
            String sourceId = consoleMessage.sourceId();
            if (!TextUtils.isEmpty(sourceId)) {
                try {
                    Uri uri = Uri.parse(sourceId);
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host) && hybridEnabled && allowedHosts != null && !allowedHosts.contains(host)) {
                        // 每个host上报次数不超过maxErrorCount
                        Integer count = (Integer) errorCounts.get(host);
                        if (count == null) {
                            errorCounts.put(host, 1);
                            needNotify = true;
                        } else if (count.intValue() + 1 < maxErrorCount) {
                            errorCounts.put(host, count.intValue() + 1);
                            needNotify = true;
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时不上报
                }
            }
            if (needNotify) {
                ReportPayload.Builder commonParams = new CommonParamsBuilder();
                // The description joins the script URL and the message text with ", ".
                String funcName = "SDK_H5_Console", errCode = "EP01F4", errDesc = String.format("%s, %s", sourceId, consoleMessage.message());
                commonParams.code = funcName;
                commonParams.errorCode = errCode;
                commonParams.errorDescription = errDesc;
                PacManReporter.report(new ReportPayload(commonParams));
                DebugLog.print(Log.ERROR, "sdk_".concat(funcName), DebugLog.format(errDesc));
            }
        }
        // Returning false leaves the WebView's default console handling in place.
        return false;
    }

    /**
     * Two-argument legacy entry point: it stores the single-Uri callback and goes straight to the
     * generic picker. It has no video-chooser check and leaves usingLegacyChooser unchanged.
     */
    @Keep
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        uploadMessage = valueCallback;
        launchFileChooser(acceptType);
    }

    /**
     * Legacy entry point with a capture argument. It marks the request as legacy and checks only
     * the accept type for the video chooser. When that check matches, acceptType is stored and
     * permission code 50 is requested; otherwise the generic picker runs.
     */
    @Keep @Override public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        DebugLog.print(Log.DEBUG, "SdkWebChromeClient", "openFileChooser-------");
        usingLegacyChooser = true;
        uploadMessage = valueCallback;

        if (ChooserUtil.isWebankVideoChooser(null, null, acceptType)) {
            this.acceptType = acceptType;
            SdkActivity sdkActivity = (SdkActivity) fragment.getActivity();
            sdkActivity.fileChooserCallback = this;
            sdkActivity.requestSDKPermission(50, new String[] {Manifest.permission.CAMERA});
        } else {
            launchFileChooser(acceptType);
        }
    }

    /**
     * Lollipop and later: stores the Uri[] callback and checks the web view and params for the
     * video chooser, storing both for code 50. Otherwise it opens the generic picker with the
     * first accept type. It always returns true, which takes responsibility for answering
     * filePathCallback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        DebugLog.print(Log.DEBUG, "SdkWebChromeClient", "onShowFileChooser-------");
        usingLegacyChooser = false;
        uploadMessageArray = filePathCallback;
        if (ChooserUtil.isWebankVideoChooser(webView, fileChooserParams, null)) {
            this.webView = webView;
            this.fileChooserParams = fileChooserParams;
            SdkActivity sdkActivity = (SdkActivity) fragment.getActivity();
            sdkActivity.fileChooserCallback = this;
            sdkActivity.requestSDKPermission(50, new String[] {Manifest.permission.CAMERA});
        } else {
            launchFileChooser(fileChooserParams.getAcceptTypes()[0]);
        }
        return true;
    }
}
