/*
 * Applies options from the page to the WebViewFragment shown in FragmentLayoutActivity's content
 * container. It can hide the title bar's back and close buttons, and it always sets the page
 * title. Each step is skipped silently when the message, activity type or fragment does not match,
 * and code 0 is returned regardless.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.SetWebViewOptionMsg;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class SetWebViewOptionHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return new SetWebViewOptionMsg(data);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        SetWebViewOptionMsg setWebViewOptionMsg = (SetWebViewOptionMsg) baseMsg;
        if (setWebViewOptionMsg != null) {
            if (context instanceof FragmentActivity) {
                // Only a WebViewFragment sitting in the FRAGMENT_CONTENT_ID container is changed;
                // any other fragment there is left untouched.
                Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID);
                if (fragment instanceof WebViewFragment) {
                    // A false hideLeftBtns leaves the buttons as they are; nothing here makes them
                    // visible again.
                    if (setWebViewOptionMsg.hideLeftBtns) {
                        ((WebViewFragment) fragment).leftButtonsHidden = true;
                        ActivityTitleBar fragmentTitleBar = ((WebViewFragment) fragment).titleBar;
                        // The current back and close visibilities are kept in savedBackVisibility
                        // and savedCloseVisibility before both buttons are hidden, and
                        // leftButtonsHidden marks the fragment.
                        fragmentTitleBar.savedBackVisibility = fragmentTitleBar.back.getVisibility();
                        fragmentTitleBar.savedCloseVisibility = fragmentTitleBar.close.getVisibility();
                        ((WebViewFragment) fragment).titleBar.setBackShow(false);
                        ((WebViewFragment) fragment).titleBar.setCloseShow(false);
                    }
                    ((WebViewFragment) fragment).setPageTitle(setWebViewOptionMsg.title);
                }
            }
        }
        callback.onResult(createResponse(0, null));
    }
}
