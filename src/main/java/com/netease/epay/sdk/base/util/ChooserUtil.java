/*
 * Decides whether a WebView file-chooser request should be treated as a video capture, and
 * launches the camera to record one. isWebankVideoChooser tests three sources in order: the accept
 * type passed in, then the first accept type in the chooser params, then the first host label of
 * the page URL. startVideoCapture starts the capture from a fragment with request code 17, so the
 * result comes back to that fragment's onActivityResult. The lazily created shared instance
 * carries two callback fields, one for the single-Uri form and one for the Uri-array form of a
 * chooser callback.
 */
package com.netease.epay.sdk.base.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public final class ChooserUtil {
    public static ChooserUtil chooserUtil = null;

    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Synchronized, so concurrent first callers still end up with one shared instance.
     */
    public synchronized static ChooserUtil getInstance() {
        if (chooserUtil == null) {
            chooserUtil = new ChooserUtil();
        }
        return chooserUtil;
    }

    public static boolean isWebankVideoChooser(WebView wv, WebChromeClient.FileChooserParams fileChooserParams, String acceptType) {

        boolean interceptCapture;

        if ("video/webank".equals(acceptType)) {
            interceptCapture = true;
        } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                && "video/webank".equals(fileChooserParams.getAcceptTypes()[0])) {
            interceptCapture = true;
        } else if (wv != null && !TextUtils.isEmpty(wv.getUrl())) {
            String url = wv.getUrl();
            try {
                // Takes the text between the first "//" and the next dot, usually the first host
                // label; it intercepts when that label contains "kyc" or "ida". A URL without "//"
                // makes index 1 throw, which the catch turns into false.
                String thirdUrlName = url.split("//")[1].split("\\.")[0];
                DebugLog.postToHandler(Log.DEBUG, "WBH5FaceVerifySDK", "thirdUrlName " + thirdUrlName);
                interceptCapture = thirdUrlName.contains("kyc") || thirdUrlName.contains("ida");
            } catch (Exception e) {
                EpayLog.logError(null, e);
                interceptCapture = false;
            }
        } else {
            interceptCapture = false;
        }
        return interceptCapture;

    }

    public static void startVideoCapture(Fragment fragment) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A video quality of 1 asks MediaStore for its high-quality recording.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            // The caller must match request code 17 in onActivityResult to pick up the recorded
            // video; a failure to start is only logged.
            fragment.startActivityForResult(intent, 17);
        } catch (Exception e) {
            EpayLog.logError(null, e);
        }
    }
}
