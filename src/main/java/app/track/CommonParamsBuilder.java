/*
 * Fills in the shared report fields when constructed: zero coordinates, a fixed SDK version,
 * device, channel and app details from DeviceInfo and SceneConfig. When a customer data bus is
 * registered it adds the platform id, a hashed session id, the order id, the timestamp and crosId.
 * If DeviceInfo.currency is non-empty, it is decrypted into a user name, with the login SDK's
 * getUserName looked up by reflection as a fallback, and an encrypted, Base64-encoded value is
 * added as enName. Hashing and decryption errors are printed and swallowed rather than thrown.
 */
package app.track;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.SdkContext;
import com.netease.loginapi.NEConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import app.controller.ControllerRegistry;
import devicedata.DeviceConstants;
import devicedata.DeviceInfo;
import devicedata.SceneConfig;
import app.report.ReportPayload;
import com.netease.epay.brick.shareid.crypto.Base64Codec;
import com.netease.epay.sdk.base.util.AppUtils;

/**
 * Fills in the parameters shared by every report.
 */
public class CommonParamsBuilder extends ReportPayload.ActionParams {

    public CommonParamsBuilder() {
        super();
        CustomerDataBus infoData = DeviceInfo.customerData;
        latitude = String.valueOf(0.0);
        longitude = String.valueOf(0.0);
        channelName = DeviceInfo.channelName;
        EpayScenes scenes = SceneConfig.scenes;
        // A missing scene config yields an empty sceneChannel rather than null.
        sceneChannel = scenes != null ? scenes.channel : "";
        appVersion = DeviceInfo.appVersion;
        appId = DeviceInfo.appId;
        deviceModel = DeviceConstants.modelName;
        sdkVersion = "android7.9.6";
        clientVersion = AppUtils.getAppVersionName(SdkContext.getInstance().getContext());
        CustomerDataBus customerData = ControllerRegistry.getCustomerDataBus();
        if (customerData != null) {
            orderPlatformId = customerData.orderPlatformId;
            String sessionId = customerData.sessionId;
            // A null or empty session id leaves sessionIdDigest unset.
            if (sessionId != null && sessionId.length() > 0) {
                String md5 = "MD5";
                String encoding = "UTF-8";
                try {
                    MessageDigest instance = MessageDigest.getInstance(md5);
                    instance.reset();
                    instance.update(sessionId.getBytes(encoding));
                    // If digesting throws, sessionId keeps its raw value, and that raw id,
                    // uppercased, becomes sessionIdDigest.
                    sessionId = Sha1Hasher.toHex(instance.digest());
                    sessionId = sessionId.toLowerCase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The hex digest is lowercased and then uppercased, so the stored value is
                // uppercase hex.
                sessionIdDigest = sessionId.toUpperCase();
            }
            String orderId = customerData.orderId;
            extraFields.put("orderId", orderId);
            String timeStamp = customerData.timeStamp;
            extraFields.put("timeStamp", timeStamp);
            putParam("crosId", DeviceInfo.getCrosId());
        }
        // Without an encoded currency value, the userName and enName steps are skipped.
        if (TextUtils.isEmpty(DeviceInfo.currency)) {
            return;
        }

        try {
            String decrypt = CryptoUtil.decrypt(DeviceInfo.currency);
            ReportPayload.ExtraFields fieldMap = extraFields;
            String userName = decrypt;
            // Only a null decryption result triggers the fallback; an empty string is used as it
            // is.
            if (decrypt == null) {
                // Fall back to the login SDK's user name, looked up by reflection.
                String fromNetEase = "";
                try {
                    if (false) throw new ClassNotFoundException();
                    Class configClass = NEConfig.class;

                    Method getUserName = configClass.getMethod("getUserName");
                    Object resObj = getUserName.invoke(null);
                    if (resObj instanceof String) {
                        fromNetEase = (String) resObj;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                         InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception ignore) {
                }
                // If the reflective call fails or returns a non-String, userName becomes the empty
                // string.
                userName = fromNetEase;
            }
            fieldMap.put("userName", userName);
            // An exception here is printed, and userName, already stored, stays in the extra
            // fields.
            putParam("enName", Base64Codec.encode(EncryptUtil.encrypt(DeviceInfo.currency, decrypt)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
