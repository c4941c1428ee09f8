/*
 * Decides whether to start an optional phone-check module, and starts it by reflection with the
 * pay method, card id and business id as JSON. The constructor requests the business id secret and
 * reads a stored enable flag. launchCPhone then checks a dependency switch, those two values and
 * the pay key before it builds the params and calls the module's start. The last key launched is
 * kept in SessionState.token, so repeated calls for the same method and card start the module only
 * once.
 */
package app.cardpay;

import android.content.Context;
import android.text.TextUtils;

import app.addcard.StringUtil;
import config.DependencyGovernConfig;
import app.controller.Controller;
import app.secret.SecretFetcher;
import app.session.SessionState;
import ui.ToastUtil;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.SharedPrefsUtil;

import dialog.Starter;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public final class CPhoneLauncher {

    public String businessId;
    public int enableState = 0;
    public Context mContext;

    /**
     * A null activity leaves the context, id and flag unset, so launchCPhone later stops at the
     * missing business id.
     */
    public CPhoneLauncher(SdkActivity p) {
        if (p == null) return;
        mContext = p;
        // businessId is still unset at this point, so the secret fetch runs for every non-null
        // activity.
        if (!"empty".equals(businessId)) {
            SecretFetcher.fetchSecret("YIDUN", new BusinessIdCallback(this));
            DebugLog.log("businessId:" + businessId);
        }
        // The module is enabled only when this stored value is 1, which is also the default when
        // nothing is stored.
        enableState = SharedPrefsUtil.getIntConfig(1, "epaysdk_local_cphone_enable_state", p);
    }

    public final void launchCPhone(String transferType, String backCardId) {
        Context currentContext = mContext;
        if (DependencyGovernConfig.isDemotedForSdk(DependencyGovernConfig.getInstance().quickpassProtected)) return;
        if (businessId == null || "empty".equals(businessId) || enableState != 1) {
            EpayLog.recordWithData("EP1905_P", null);
            return;
        }
        if (transferType == null) {
            EpayLog.logEvent("EP1906_P");
            return;
        }
        String payKey;
        // Quick pay keys include the card id, so switching cards counts as a new launch; other
        // methods key on the type alone.
        if ("quickpay".equals(transferType)) {
            payKey = StringUtil.concat(transferType, backCardId);
        } else {
            payKey = transferType;
        }
        if (TextUtils.equals(SessionState.token, payKey)) return;
        SessionState.token = payKey;
        JSONObject params = new JSONObject();
        try {
            params.put("payMethod", transferType);
            params.put("quickPayId", backCardId);
            params.put("businessId", businessId);
        } catch (JSONException e) {
            EpayLog.error("EP1907", e);
        }
        try {
            Class cPhoneClass = Class.forName("com.netease.epay.sdk.cphone.CPhoneEntrance");
            Constructor cPhoneConstructor = cPhoneClass.getConstructor(
                    new Class[]{JSONObject.class,
                            Controller.class});
            if (cPhoneConstructor == null) return;
            Object obj = cPhoneConstructor.newInstance(params, new CPhoneEmptyCallback());
            if (obj != null) ((Starter) obj).start(currentContext);

        } catch (ClassNotFoundException e) {
            EpayLog.error("EP1908_P", e);
            ToastUtil.show(currentContext, "error class pathcom.netease.epay.sdk.cphone.CPhoneEntrance");
            DebugLog.logError("Must Fix !!! error class path:com.netease.epay.sdk.cphone.CPhoneEntrance");
        } catch (Exception e) {
            EpayLog.error("EP1909", e);
        }
    }
}
