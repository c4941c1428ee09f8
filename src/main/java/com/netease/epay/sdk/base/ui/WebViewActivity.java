/*
 * Opens a web page hosted in a WebViewFragment. The static starters put the URL, optional POST
 * form data, title and help address into intent extras, and record the caller's stack trace in a
 * shared static field. On a fresh start, onCreate copies those extras into fields before the base
 * class's onCreate runs. createFragment then turns the fields into fragment arguments. If both the
 * URL and the form data are empty, it shows an error dialog and reports the event instead.
 * onDestroy reports any error code passed in the extras and clears the stored trace.
 */
package com.netease.epay.sdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.datac.DataPointCaches;

import devicedata.ErrorReporter;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

public class WebViewActivity extends FragmentLayoutActivity {
    /**
     * Shared by all instances; it holds the stack of the latest startWithOptions call and is
     * reported if that launch has no URL.
     */
    public static String launchStackTrace;

    public String url;
    public boolean needTitle;
    public boolean needBackButton;
    public boolean needSecondTitle;
    public String titleName;
    public String helpAddress;
    public String postFormData;

    /**
     * The post form data, title and help address are all passed as null.
     */
    public static void start (Context context, String url) {
        WebViewActivity.startWithOptions(context, url, null, null, null);
    }

    public static void startWithOptions (Context context, String url, @Nullable String postFormData, @Nullable String titleName, @Nullable String helpAddress) {
        launchStackTrace = Log.getStackTraceString(new Throwable());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("postFormData", postFormData);
        intent.putExtra("isNeedTitle", true);
        intent.putExtra("isNeedSecondTitle", true);
        intent.putExtra("titleName", titleName);
        intent.putExtra("helpAddress", helpAddress);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context. It is added unless ASMPrivacyUtil.isNewTaskIntent returns true.
        if (!(context instanceof Activity)) {
            if (!ASMPrivacyUtil.isNewTaskIntent(intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
    }

    @Override
    public final void finish() {
        // Every finish returns the launching intent, extras included, with RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The intent is read only when there is no saved state; on recreation these fields keep
        // their defaults (null and false).
        if (null == savedInstanceState) {
            url = getIntent().getStringExtra("url");
            postFormData = getIntent().getStringExtra("postFormData");
            needTitle = getIntent().getBooleanExtra("isNeedTitle", true);
            titleName = getIntent().getStringExtra("titleName");
            needSecondTitle = getIntent().getBooleanExtra("isNeedSecondTitle", true);
            helpAddress = getIntent().getStringExtra("helpAddress");
            // The extra is inverted: if it is absent or false, the back button is shown.
            needBackButton = !getIntent().getBooleanExtra("epaysdk_hide_back_button_flag", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getIntent() != null) {
            // A non-empty shutdown code wins; when it is present, the quit-after-close extras are
            // ignored.
            String errorCode = getIntent().getStringExtra("epaysdk_shutdown_after_web_page_code");
            String errorDesc = getIntent().getStringExtra("epaysdk_shutdown_after_web_page_desc");
            if (errorCode != null && errorCode.length() > 0) {
                ErrorReporter.logWarning(errorCode, errorDesc);
            } else {
                boolean needReportErrorCode = getIntent().getBooleanExtra("epaysdk_quit_after_close_flag", false);
                String errorCodeToReport = getIntent().getStringExtra("epaysdk_webivew_page_errorCode");
                String errorDescToReport = getIntent().getStringExtra("epaysdk_webivew_page_errorDesc");
                // A report needs both conditions. For example, flag true with an empty code
                // reports nothing.
                if (needReportErrorCode && !TextUtils.isEmpty(errorCodeToReport)) {
                    ErrorReporter.logWarning(errorCodeToReport, errorDescToReport);
                }
            }
        }

        // Cleared so a later launch that skips startWithOptions does not report this launch's
        // trace.
        launchStackTrace = null;
    }

    @Override
    public final Fragment createFragment() {
        // Either value is enough. For example, a null url with postFormData "a=1" still builds the
        // web fragment.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(postFormData)) {
            Fragment fragment = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString("WebView_postUrl", url);
            args.putString("WebView_postFormData", postFormData);
            args.putBoolean("WebView_isNeedTitle", needTitle);
            args.putString("WebView_TitleName", titleName);
            args.putBoolean("WebView_isNeedBack", needBackButton);
            args.putString("WebView_helpAddress", helpAddress);
            args.putBoolean("WebView_isNeedSecondTitle", needSecondTitle);
            args.putString("WebView_cookie", null);
            args.putString("WebView_cookie_key", null);
            fragment.setArguments(args);
            return fragment;
        } else {
            // The error dialog uses an empty title and a DialogPolicy bound to this activity.
            OnlyMessageFragment.newInstance("", getString(R.string.epaysdk_webview_error_url), null, new DialogPolicy(this)).show(getSupportFragmentManager(), "error_url");
            // If the activity was not started through startWithOptions, the trace is null and
            // concatenation writes "null".
            String errorDesc = "invalid URL"
            + ", BizSteps : " + DataPointCaches.ctrlSteps
            + ", stackTrace : " + launchStackTrace;
            ReportPayload.ActionParams params = new CommonParamsBuilder();
            params.action = "WebViewOpenEmptyUrl";
            params.code = "-310010";
            params.errorDescription = errorDesc;
            PacManReporter.report(new ReportPayload(params));
            // No fragment is built when there is nothing to load.
            return null;
        }
    }
}
