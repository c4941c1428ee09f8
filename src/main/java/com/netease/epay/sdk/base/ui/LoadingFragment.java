/*
 * Shows a loading dialog whose loading area can be revealed only after a delay given in the
 * arguments. When both an API URL and a positive delay are passed, the area starts invisible and a
 * posted task makes it visible later, unless the fragment has been destroyed first. Each hide and
 * each reveal is sent as a tracking report carrying the URL.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.DebugLog;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

public class LoadingFragment extends SdkFragment {
    /**
     * Set in onDestroy and checked by the delayed task, so a task that fires after teardown
     * neither shows the view nor sends a "show" report.
     */
    public boolean isDestroyed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.epaysdk_BlackDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epaysdk_actv_progress, null);
        RelativeLayout rl = rootView.findViewById(R.id.rl_loading);
        // Arguments are read without a null check, so the fragment must be created with a bundle;
        // a missing delay reads as 0, which skips the delayed path.
        String apiUrl = getArguments().getString("sdk_api_url");
        long delay = getArguments().getLong("sdk_loading_delay");
        if (!TextUtils.isEmpty(apiUrl) && delay > 0) {//如果存在延迟展示，进行特殊处理，如rl不为空，立即设置为invisible隐藏掉
            if (rl != null) {
                rl.setVisibility(View.INVISIBLE);
                // The "hide" report is only sent when the loading area exists, but the delayed
                // task is posted either way.
                recordDelayAction(apiUrl, false);
            }
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rl != null && !isDestroyed) {
                        rl.setVisibility(View.VISIBLE);
                        recordDelayAction(apiUrl, true);
                    }
                }
            }, delay);
        }
        return rootView;
    }

    /**
     * Sends one "LoadingDelayAction" report for the URL, with content "show" when the area is
     * revealed and "hide" when it is first hidden.
     */
    public static void recordDelayAction(String url, boolean isShow) {
        DebugLog.print(Log.DEBUG, "LoadingFragment", "recordDelayAction url=" + url + ", isShow=" + isShow);
        ReportPayload.Builder builder = new CommonParamsBuilder();
        builder.action = "LoadingDelayAction";
        builder.url = url;
        builder.content = isShow ? "show" : "hide";
        PacManReporter.report(new ReportPayload(builder));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }
}
