/*
 * Repeatedly injects a bridge-ready script into a WebView on the main thread. Each run evaluates
 * the script once and reposts itself after intervalMs, and it stops after five injections or once
 * the WebView has been garbage-collected. Nothing in the class posts the first run, so a caller
 * must invoke or post run to start the loop. An empty script field falls back to a built-in
 * snippet.
 */
package app.bridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.epay.sdk.base.util.DebugLog;

import java.lang.ref.WeakReference;

/**
 * 桥接就绪通知器
 * 定期向 WebView 注入桥接就绪脚本，最多 5 次；在小米设备上使用更长的间隔
 */
public final class BridgeReadyChecker implements Runnable {
    private static final int DEFAULT_INTERVAL_MS = 200;
    private static final int MIN_INTERVAL_MS = 1000;

    public final Handler handler;
    public final WeakReference<WebView> webViewRef;
    public String script;
    public int repeatCount;
    public int intervalMs = DEFAULT_INTERVAL_MS;

    public BridgeReadyChecker(WebView webView) {
        webViewRef = new WeakReference<>(webView);
        handler = new Handler(Looper.getMainLooper());

        // 检测是否为小米设备，调整默认间隔
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // The interval becomes 1000 ms when the manufacturer is xiaomi in any letter case or the
        // lowercased model contains mi; otherwise it stays 200 ms.
        boolean mi = (!TextUtils.isEmpty(manufacturer) && TextUtils.equals("xiaomi", manufacturer.toLowerCase()))
                || (!TextUtils.isEmpty(model) && model.toLowerCase().contains("mi"));

        if (mi) {
            this.intervalMs = MIN_INTERVAL_MS;
        }
    }

    public final void reset() {
        DebugLog.log(BridgeReadyChecker.class.getSimpleName() + " repeatCount:" + this.repeatCount);
        this.repeatCount = 0;
        // Removing pending posts of this runnable stops the loop even when reset is called from
        // outside run.
        this.handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        WebView webView = webViewRef.get();
        // With 200 ms, injections happen at 0, 200, 400, 600 and 800 ms; the sixth run at 1000 ms
        // sees repeatCount 5 and resets.
        if (webView == null || this.repeatCount >= 5) {
            reset();
            return;
        }

        String script = this.script;
        if (TextUtils.isEmpty(script)) {
            // The default snippet sets window._webViewEPNBReady, dispatches an EPNBReady document
            // event and calls window.prompt with message {} and default text __bridge__ready__.
            script = "!(function(){window._webViewEPNBReady=true;var readyEvent = document.createEvent('Events'),eventName = 'EPNBReady';readyEvent.initEvent(eventName);document.dispatchEvent(readyEvent);window.prompt('{}', '__bridge__ready__');})();";
        }
        webView.evaluateJavascript("javascript:" + script, null);
        this.repeatCount++;
        this.handler.postDelayed(this, this.intervalMs);
    }
}
