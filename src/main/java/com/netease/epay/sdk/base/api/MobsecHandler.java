/*
 * Gathers device security data through a SecruityInfo instance and publishes it in DeviceInfo.
 * getInstance returns one shared handler bound to the application context. init builds the
 * SecruityInfo, runs loadSecInfo, and then stores a device id in DeviceInfo. loadSecInfo packs the
 * SSID from NetworkUtil2 into a JSON extra and asks SecruityInfo for security info with it. If
 * that fails it falls back to the plain request, and it stores the result as
 * DeviceInfo.antiSpamInfo.
 */
package com.netease.epay.sdk.base.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.receiver.NetBroadCast;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.NetworkUtil2;
import com.netease.mobilesecurity.interfacejni.SecruityInfo;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import devicedata.DeviceInfo;

import service.MobsecService;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MobsecHandler implements MobsecService {
    public final Context context;
    public static MobsecHandler instance;

    @Keep
    private MobsecHandler(Context context) {
        this.context = context;
    }

    @Keep
    public static synchronized MobsecHandler getInstance(Context context) {

        if (instance == null) {
            instance = new MobsecHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void init() {
        securityInfo = new SecruityInfo(context.getApplicationContext());
        loadSecInfo();
        // The id passed is 101 in the pre environment and 102 otherwise, the same choice
        // loadSecInfo makes.
        DeviceInfo.deviceId = securityInfo.getUUID(SdkConfig.isPreEnv() ? 101 : 102);
    }

    public SecruityInfo securityInfo;

    @Override
    public final void loadSecInfo() {
        // Creates the SecruityInfo lazily so this method also works when called before init.
        if (securityInfo == null) {
            securityInfo = new SecruityInfo(context.getApplicationContext());
        }
        JSONObject jsonObject = new JSONObject();
        String ssid = NetworkUtil2.getSsid(context.getApplicationContext());
        NetBroadCast.lastSsid = ssid;
        try {
            jsonObject.put("ssid", ssid);
        } catch (JSONException e) {
            EpayLog.logError("EP01C1", e);
        }
        CustomerDataBus customerDataBus = DeviceInfo.customerData;
        try {
            Object ob = null;
            jsonObject.put("c", ob);
            jsonObject.put("p", ob);
            jsonObject.put("ct", ob);
        } catch (JSONException e) {
            EpayLog.logError("EP01C0", e);
        }
        CustomerDataBus customerDataBus2 = DeviceInfo.customerData;
        String extra = jsonObject.toString();
        int secruityId = SdkConfig.isPreEnv() ? 101 : 102;
        JSONObject antiSpamInfoTmp = null;
        // The extra JSON is sent as Base64 of its UTF-8 bytes; a failed call or unparsable reply
        // leaves antiSpamInfoTmp null and drops to the fallback below.
        if (!TextUtils.isEmpty(extra)) {
            byte[] extraBin = extra.getBytes(StandardCharsets.UTF_8);
            String base64 = Base64Codec.encode(extraBin);
            try {
                antiSpamInfoTmp = new JSONObject(securityInfo.getSecInfo(base64, secruityId));
            } catch (Exception e) {
                EpayLog.logError("EP01B8", e);
            }
        }

        // The fallback asks without the extra; if its reply does not parse either, null is stored
        // in DeviceInfo.antiSpamInfo.
        if (antiSpamInfoTmp == null) {
            try {
                antiSpamInfoTmp = new JSONObject(securityInfo.getSecInfo(secruityId));
            } catch (JSONException e) {
                EpayLog.logError("EP01B9", e);
            }
        }
        DeviceInfo.antiSpamInfo = antiSpamInfoTmp;
    }
}
