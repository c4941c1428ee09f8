/*
 * Handles a cookie-sync response that feeds a WebViewFragment. onBodyJson reads cookie and
 * cookieType from the JSON body and writes them onto the customer data bus credentials, when
 * present, and onto the fragment itself. success then copies the fragment's saved pair into its
 * web view before loading the page. A failure skips the cookie step and loads the page directly.
 * All three methods act on the one fragment passed at construction, so the page loads in both
 * outcomes.
 */
package app.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.ui.WebViewFragment;

import dialog.DefaultFailHandler;

import org.json.JSONObject;

import app.request.ResponseResult;

public final class CookieSyncCallback extends DefaultFailHandler {

    public final WebViewFragment webViewFragment;
    public final CustomerDataBus customerDataBus;

    public CookieSyncCallback(WebViewFragment webViewFragment, CustomerDataBus customerDataBus) {
        this.webViewFragment = webViewFragment;
        this.customerDataBus = customerDataBus;
    }

    @Override
    public final Object onBodyJson(String str) {
        // Malformed JSON is caught and printed, and no field is changed, but a new Object is still
        // returned.
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optString returns an empty string for a missing key, so an absent cookieType is
            // stored as "" rather than null.
            String optString = jSONObject.optString("cookieType");
            String optString2 = jSONObject.optString("cookie");
            // An empty or missing cookie stores nothing, so the fragment keeps whatever pair it
            // already held.
            if (!TextUtils.isEmpty(optString2)) {
                CustomerDataBus customerDataBus = this.customerDataBus;
                // The bus and its credentials are optional, but the fragment below is updated even
                // when either is null.
                if (customerDataBus != null) {
                    UserCredentialsInternal userCredentialsInternal = customerDataBus.userCredentials;
                    if (userCredentialsInternal != null) {
                        userCredentialsInternal.cookie = optString2;
                        userCredentialsInternal.cookieType = optString;
                    }
                }
                WebViewFragment webViewFragment = this.webViewFragment;
                webViewFragment.cookie = optString2;
                webViewFragment.cookieType = optString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned object carries no data; the parsed values travel only through the fields
        // set above.
        return new Object();
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        // Every failure ends with loadPage() on the fragment, and returning true marks it as handled
        // here.
        this.webViewFragment.loadPage();
        return true;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        WebViewFragment webViewFragment = this.webViewFragment;
        // Uses the values saved in onBodyJson, passing cookieType first and cookie second.
        webViewFragment.webView.setNTESCookie(webViewFragment.cookieType, webViewFragment.cookie);
        webViewFragment.loadPage();
    }
}
