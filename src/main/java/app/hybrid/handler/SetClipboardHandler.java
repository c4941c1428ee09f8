/*
 * Copies the message's data text to the system clipboard under the label Clipboard, and always
 * replies with code 0.
 */
package app.hybrid.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.SetClipboardMsg;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class SetClipboardHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return new SetClipboardMsg(data);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        SetClipboardMsg setClipboardMsg = (SetClipboardMsg) baseMsg;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Clipboard", setClipboardMsg.data);
        // When ASMPrivacyUtil.isPrivacyNotAllowed returns true the clipboard is left untouched,
        // yet the page receives the same success reply, so it cannot tell whether the copy
        // happened.
        if (!ASMPrivacyUtil.isPrivacyNotAllowed())
            cm.setPrimaryClip(data);
        callback.onResult(createResponse(0, null));
    }
}
