/*
 * Keeps the payment session state in static fields for the whole process and builds the JSON
 * blocks that requests carry: getAppInfo reads the app fields, and getDeviceInfo reads the device
 * id, the anti-spam data and both fingerprints. getFingerprint fills newFingerprint lazily and
 * getCrosId caches the customer bus value, so callers should read these through the getters. reset
 * clears only the per-order fields between payments and leaves app identity, tokens, fingerprints
 * and account data in place.
 */
package devicedata;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.brick.shareid.DevIdWrap;
import com.netease.epay.brick.shareid.SharedId;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paymodel.QFModel;

public final class DeviceInfo {
    //设备信息
    public static CustomerDataBus customerData;
    public static String realName;
    public static String servicePhone;
    /** The SDK settings of the server (SdkConfigCallback): sign-agreement default, the help page (the title bars' help,
     * TitleBarLinkClickListener) and the download page. */
    public static boolean defaultChooseSignAgreement;
    public static String helpMainUrl;
    public static String appDownloadUrl;
    public static String tokenA;
    public static String tokenB;
    public static JSONObject newFingerprint;
    /**
     * Volatile field; getDeviceInfo changes this same object in place, writing a fresh "ct" time
     * into it on every call.
     */
    public static volatile JSONObject fingerprint;
    public static JSONArray antiSpamArray = null;
    public static JSONObject antiSpamInfo;
    public static QFModel qfModel;
    public static String payType;
    public static String appId;
    public static String appName;
    public static String channelName;
    public static String appVersion;
    public static String devUuid;
    public static String appNameValue;
    public static String tagName = "Epay";
    public static String deviceId;
    public static int deviceFlag = 0; // 手机是否支持高级动作检查

    public static boolean initialized;
    /** The real name and identity the face flow read from the server (FaceVerifyResultHandler). */
    public static String trueName;
    public static model.IdentityInfo identityInfo;

    public static BigDecimal balance;
    /**
     * Filled by getCrosId from the customer data bus; nothing in this class clears it.
     */
    public static String crosIdCache;

    public static BigDecimal amount;
    public static String currency;

    public static boolean debugFlag;
    /** Whether the SDK's agreement boxes start ticked. */
    public static boolean agreementChecked;
    public static boolean flagPending;
    public static String tokenC;

    public static String merchantId;
    public static String orderNo;
    public static String proIdForQuickPay;
    public static ArrayList<Card> quickPayCardList;
    public static HashMap proInfos;
    /** The account of the last device registration (device_regist.htm). */
    public static app.config.AccountInfo accountInfo;
    /** The account state and the least balance the pay-method answer gives (get_pay_method.htm). */
    public static String accountState;
    public static BigDecimal minBalanceAmount;
    /** The account's mobile, where balance-pay codes are sent. */
    public static String accountPhone;

    public static app.config.AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Null values such as an unset appId drop out, because org.json's put with a null value
     * removes the key. canUseFaceTracker is true only when deviceFlag is 1.
     */
    public static JSONObject getAppInfo() {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", appId);
            o.put("appName", appName);
            o.put("appVersion", appVersion);
            o.put("canUseFaceTracker", deviceFlag == 1);
            o.put("appChannel", channelName);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return o;
    }

    /**
     * Creates the bus on first use; later calls return that same instance until customerData is
     * reassigned.
     */
    static public CustomerDataBus getCustomerDataBus() {
        if (customerData == null) {
            customerData = new CustomerDataBus();
        }
        return customerData;
    }

    /**
     * Returns the cached id once it is non-empty. While the bus holds a null or empty id, every
     * call reads the bus again, so a value set later is still picked up.
     */
    public static String getCrosId() {
        if (!TextUtils.isEmpty(crosIdCache)) {
            return crosIdCache;
        }
        crosIdCache = getCustomerDataBus().crosId;
        return crosIdCache;
    }

    /**
     * Null fields, such as a fingerprint not yet fetched, are left out of the object. On each call
     * the fingerprint's "ct" field is overwritten with the current epoch milliseconds, so every
     * payload carries the time it was built.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            device.put("deviceId", deviceId);
            device.put("antiSpamInfo", antiSpamInfo);   //防盗刷信息
            device.put("model", DeviceConstants.modelName);
            device.put("modelType", Build.MODEL);
            device.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));

            if (fingerprint != null) {
                try {
                    fingerprint.put("ct", String.valueOf(System.currentTimeMillis()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            device.put("fingerprint", fingerprint);
            device.put("newFingerprint", newFingerprint);

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        return device;
    }

    /**
     * Double-checked: the lock is taken only when a refresh is needed, and the check is repeated
     * inside it so that two threads don't both call DevIdWrap. With an invalid context the
     * previous value, possibly null, is returned unchanged.
     */
    public static JSONObject getFingerprint(Context context, boolean isUpdate) {
        if (newFingerprint == null || isUpdate) {
            synchronized (DeviceInfo.class) {
                if (newFingerprint == null || isUpdate) {
                    if (JsonUtil.isContextValid(context)) {
                        newFingerprint = DevIdWrap.getFpV2(context, null);
                    }
                }
            }
        }

        return newFingerprint;
    }

    /**
     * The pre-production environment uses the key embedded here; every other environment gets key
     * index 0 from SharedId.
     */
    public static String getPublicKey() {
        if (SdkConfig.isPreEnv()) {
            return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt+I71vy0ZAnOUxsyQzN6NWknu4Qc7BKZ4Dq4DF4nO535vsRZBHDCE3VW2cV5tkQM8USTNRjsYc6ecrv+1896YK5rnuIo/tcqGpbUVYFcI/9xmz6Io5krFa/btxyvTjWyOhz0j9urKtkIiVR4dJjWWZ6/ed445Oes8MUykCbBYHrk5XZ1+urhPglYNSOXFjWTI7yfBGzSb8tY771NcOgbXrNguaY1qD71d2jn0FgS25ojmBhm6xHv/bSyNaKlFhLooQ8bFGc57SR12mjYlk6lkiCrR4z6+JoL7Q3ccnIGvSmeXmXpa1yWeRE77J3R+0p9XgmlK86ctztum02BUt5Z4QIDAQAB";
        } else {
            return SharedId.getPk(0);
        }
    }

    /**
     * Falls back to a fixed number when servicePhone is null or empty.
     */
    public static String getServicePhone() {
        if (servicePhone != null && servicePhone.length() > 0) {
            return servicePhone;
        }
        return "400-0000000";
    }

    public static boolean hasRealName() {
        return !(TextUtils.isEmpty(realName));
    }

    /**
     * Clears order, card, balance, real-name and anti-spam list state and marks the session
     * uninitialized; antiSpamInfo, tokens, fingerprints and the app fields are kept.
     */
    public static void reset() {
        orderNo = null;
        merchantId = null;
        quickPayCardList = null;


        realName = null;

        currency = null;
        balance = null;
        amount = null;

        antiSpamArray = null;

        flagPending = false;

        initialized = false;
        proInfos = null;
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // The cast to T is erased, so the original checked exception is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that branch as ending.
        throw (T) e;
    }

    static {
        UUID.randomUUID().toString();
        try {
            // Set at class load, so getAppInfo reports canUseFaceTracker as true; a failure inside
            // this block sets the flag to 2 and reports error code EP0101 instead.
            deviceFlag = 1;
        } catch (Exception e) {
            deviceFlag = 2;
            EpayLog.reportError("EP0101", e);
        }
    }
}
