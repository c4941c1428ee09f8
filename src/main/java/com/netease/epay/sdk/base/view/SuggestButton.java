/*
 * Text button for an error dialog that carries out a server-supplied SuggestAction when tapped.
 * setSuggestAction sets the label and installs a click handler that first reports the action, then
 * dispatches on its way string. Depending on the way, the handler dismisses the dialog, calls the
 * optional close listener, dials a number, opens an in-app web page or opens an external link. Set
 * setCloseClick and setIsHomeUrl before the tap, because the handler reads those fields when it
 * runs.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import app.track.DataTracker;
import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

@SuppressLint("AppCompatCustomView")
public class SuggestButton extends TextView {

    public View.OnClickListener closeClickListener;
    public boolean homeUrlFlag;

    public SuggestButton(Context context) {
        super(context);
        setTextColor(Color.parseColor("#007aff"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setCloseClick(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    /**
     * When true, the in-app web page also receives the shutdown-after-page error code and
     * description extras.
     */
    public void setIsHomeUrl(boolean b) {
        homeUrlFlag = b;
    }

    public void setSuggestAction(@NonNull DialogFragment dialog, @NonNull final SuggestAction suggestAction, String errorCode, String errorDesc) {
        this.setText(suggestAction.title);

        this.setOnClickListener(v -> {
            // An empty way is written back into the action as "quit", so later taps and the
            // tracker see "quit". A way that matches no case is reported but does nothing else.
            if (TextUtils.isEmpty(suggestAction.way)) {
                suggestAction.way = "quit";
            }
            DataTracker.reportSuggestAction(suggestAction.way, errorCode, errorDesc);
            switch (suggestAction.way) {
                case "quit": {
                    // Quit only logs the error code and description. It neither dismisses the
                    // dialog nor calls the close listener.
                    CustomerDataBus customerDataBus = DeviceInfo.customerData;
                    ErrorReporter.logWarning(errorCode, errorDesc);
                    break;
                }
                // Close dismisses the dialog before notifying the listener, while route and the
                // others call the listener first and use dismissAllowingStateLoss, which does not
                // throw if state has already been saved.
                case "close":
                    dialog.dismiss();
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    }
                    break;
                case "route":
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    }
                    dialog.dismissAllowingStateLoss();
                    break;
                case "cus_service":
                    if (!TextUtils.isEmpty(suggestAction.content)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + suggestAction.content));
                        Context context = getContext();
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added there unless the intent
                        // already carries it.
                        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    }
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    }
                    dialog.dismissAllowingStateLoss();
                    break;
                case "redirect_inner":
                    if (!TextUtils.isEmpty(suggestAction.content)) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", suggestAction.content);
                        if (homeUrlFlag) {
                            intent.putExtra("epaysdk_shutdown_after_web_page_code", errorCode);
                            intent.putExtra("epaysdk_shutdown_after_web_page_desc", errorDesc);
                        }
                        intent.putExtra("epaysdk_quit_after_close_flag", suggestAction.quitAfterClose);
                        intent.putExtra("epaysdk_hide_back_button_flag", suggestAction.hideBackButton);
                        intent.putExtra("epaysdk_webivew_page_errorCode", errorCode);
                        intent.putExtra("epaysdk_webivew_page_errorDesc", errorDesc);
                        Context context = getContext();
                        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    }
                    // The dialog is dismissed even when content is empty and no page opens.
                    dialog.dismissAllowingStateLoss();
                    break;
                case "redirect_outer":
                    String url = null;
                    // The sub-link is preferred only when the named package is installed and
                    // subContent is non-empty. Otherwise content is used, and if both fail, url
                    // stays null and nothing is launched.
                    if (AppUtils.isPackageInstalled(getContext(), "com.netease.epay") && !TextUtils.isEmpty(suggestAction.subContent)) {
                        // 已安装对应 App 时由其打开
                        url = suggestAction.subContent;
                    } else if (!TextUtils.isEmpty(suggestAction.content)) {
                        // 系统浏览器打开
                        url = suggestAction.content;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The launch happens only if some app can handle the intent. It is posted 500
                    // ms later on the current thread's looper, using the application context so it
                    // does not hold on to the dialog's activity.
                    if (url != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                        final Context context = getContext().getApplicationContext();
                        new Handler().postDelayed(new ActivityLaunchRunnable(context, intent), 500);
                    }
                    dialog.dismissAllowingStateLoss();
                    CustomerDataBus customerDataBus = DeviceInfo.customerData;
                    ErrorReporter.logWarning(errorCode, errorDesc);
                    break;
            }
        });
    }

    /**
     * Deferred startActivity for the outer-link case: it holds the context and intent until the
     * Handler runs it, and adds the new-task flag if the context is not an Activity.
     */
    public static final class ActivityLaunchRunnable implements Runnable {
        public final Context context;
        public final Intent intent;

        public ActivityLaunchRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }


    }

}
