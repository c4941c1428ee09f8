/*
 * Hybrid bridge handler for web messages that ask to pay through a bank app. It parses the JSON
 * into an AvailableBankMsg, checks that a bank id is present and that the required bank app is
 * installed, then sends a schema query for that bank id. SchemaJumpReceiver takes the reply and
 * passes it to a BankJumpCallback that holds the JS responder. The page is answered at once with
 * code 3 when the bank id is missing or empty, and with code 7 when the app is absent or too old.
 */
package app.cardpay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

import app.bridge.JsCallbackResponder;
import app.pay.AvailableBankMsg;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

public final class H5MessageHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject jSONObject) {
        return new AvailableBankMsg(jSONObject);
    }

    @Override
    public final void process(WebView webView, Context context, final BaseMsg baseMsg, final JsCallbackResponder jsCallbackResponder) {
        final AvailableBankMsg availableBankMsg = (AvailableBankMsg) baseMsg;
        // The cast means this handler only works when the web view's context is a
        // FragmentActivity.
        final FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (availableBankMsg == null || TextUtils.isEmpty(availableBankMsg.availableAppBankId)) {
            jsCallbackResponder.onResult(HybridResponse.forCode(3, this.handlerName));
            return;
        }
        // The bank app must be installed with version code 15 or newer
        boolean isInstalled;
        try {
            PackageManager packageManager = fragmentActivity.getApplicationContext().getPackageManager();
            // getPackageInfo throws when the package is absent, and the catch turns that into not
            // installed. An installed version code of 14 also counts as not installed, while 15
            // passes.
            isInstalled = packageManager.getPackageInfo("com.android.bankabc", 1).versionCode >= 15;
        } catch (Exception e) {
            isInstalled = false;
        }
        if (!isInstalled) {
            jsCallbackResponder.onResult(HybridResponse.forCode(7, this.handlerName));
            return;
        }
        final String str = availableBankMsg.availableAppBankId;
        BankJumpCallback bankJumpCallback = new BankJumpCallback(this, fragmentActivity, context, jsCallbackResponder);
        SmsRequestHelper obtain = SmsRequestHelper.obtain(new EbankSchemaQuery(str));
        // The activity is set on the helper before send, so the request goes out with it.
        obtain.activity = fragmentActivity;
        obtain.send(new SchemaJumpReceiver(bankJumpCallback, fragmentActivity));
    }
}
