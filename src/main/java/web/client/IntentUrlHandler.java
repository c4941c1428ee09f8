/*
 * Opens any URL whose scheme is not http or https through the system as a browsable VIEW intent
 * and reports it as intercepted. Web URLs, and any exception while launching, return false.
 */
package web.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.ASMPrivacyUtil;
import com.netease.sdk.view.NTESWebView;

import logging.Logger2;

/**
 * 处理安卓Intent协议的处理器
 */
public final class IntentUrlHandler implements UrlInterceptor {
    @Override
    public boolean shouldIntercept(NTESWebView webView, String url) {
        try {
            if (!(url.startsWith("https://") || url.startsWith("http://"))) {
                Logger2.e("NEWebClientHandler", NTESWebView.describeSession(webView) + " 未处理过的协议: " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the system picks the target only from the
                // URI and the browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                Context context = webView.getContext();
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // it is added unless ASMPrivacyUtil.isNewTaskIntent reports true.
                if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
