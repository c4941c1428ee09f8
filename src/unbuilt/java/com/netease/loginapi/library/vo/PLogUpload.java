/*
 * Builds the body for a recoverLog call to the log service, with settings read from mConfig, which
 * URSBaseParam provides. The constructor validates the configured id, then records the id, an
 * AES-encrypted device signature and the caller's content as index_1 to index_3. toJson wraps
 * these as a JSON string of one-entry objects, in that order.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseParam;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.Devices;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.NetEaseSignUtil;
import com.netease.loginapi.util.SdkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Json;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PLogUpload extends URSBaseParam implements Json {

	private transient List<NameValuePair> parameters;

	public PLogUpload(Context mContext, String content, NEConfig config) throws URSException {
		super(config);
		parameters = new ArrayList<>();

		String id = mConfig.getId();
		// An id that SdkUtils.validateId rejects stops construction with code 1003 before any
		// parameter is added.
		if (!SdkUtils.validateId(id)) {
			throw URSException.ofIO(1003, "Can not resolve id parameter");
		}
		String key = mConfig.getKey();

		parameters.add(new BasicNameValuePair("index_1", id));
		parameters.add(new BasicNameValuePair("index_2", getSign(mContext, key)));
		parameters.add(new BasicNameValuePair("index_3", content));
	}

	private String getSign(Context mContext, String key) throws URSException {
		String model = Devices.getModel();
		String uuid = Devices.getUUID(mContext);
		String ctt = System.currentTimeMillis() + "";
		try {
			String sign = NetEaseSignUtil.generateSHA1withRSASigature(mConfig.getProduct(), NELoginJni.getConsts(1), String.format("%s%s%s", uuid, uuid, ctt));
			// The signature is URL-encoded so that any &, = or + in it cannot be read as
			// separators in the key=value string below.
			sign = URLEncoder.encode(sign, "utf-8");
			String source = String.format("model=%s&uniqueID=%s&uniqueID_cf=%s&ctt=%s&sign=%s", model, uuid, uuid, ctt, sign);
			// The whole query-style string is AES-encrypted with the configured hex key; an empty
			// key or any other failure comes out as code 1003.
			String signed = AESUtil.encrypt(source, key);
			return signed;
		} catch (Exception e) {
			throw URSException.ofIO(1003, "Can not resolve key parameter");
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("serviceName", "sdk-log-service");
			json.put("methodName", "recoverLog");

			JSONArray jArray = new JSONArray();
			int count = parameters.size();
			for (int i = 0; i < count; i++) {
				NameValuePair entry = parameters.get(i);
				JSONObject jObject = new JSONObject();
				jObject.put(entry.getName(), entry.getValue());
				jArray.put(i, jObject);
			}
			// The quotes are kept here, unlike in PLogInfo, so the parameters value is standard
			// JSON text.
			json.put("parameters", jArray.toString());

		} catch (Exception e) {
			Trace.pStack(getClass(), e);

			URSException.throwError(e);
		}

		return json.toString();
	}

	@SuppressWarnings("serial")
	public class KeyValueMap extends HashMap<String, String> {

		public KeyValueMap(String key, String value) {
			super(1);
			put(key, value);
		}
	}
}
