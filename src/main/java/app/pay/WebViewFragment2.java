/*
 * A WebViewFragment subclass whose one addition always names the "pay" controller.
 */
package app.pay;

import com.netease.epay.sdk.base.ui.WebViewFragment;

/**
 * A pay page (WebActivity, the online bank): the SDK's web page whose page calls go to the
 * registered bridge handlers (payResult, combinedOrderPayResult, payByBankApp, cyberBankPayResult).
 */
public class WebViewFragment2 extends WebViewFragment {
    /** The controller the page's result belongs to. */
    public String getControllerKey() {
        return "pay";
    }
}
