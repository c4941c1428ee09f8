/*
 * Builds the request body for a log upload. The constructor fills an ordered list of index_1,
 * index_2 and index_3 from the product and a JSON array of log entries. With encryption on, the
 * log is AES-CBC encrypted under a freshly generated key and IV, which are then RSA-encrypted with
 * an embedded public key. With it off, the log is only URL-encoded, and index_2 carries a signed
 * device description from getSign. toJson wraps the parameters, in that order, with the service
 * and method names.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;
import android.util.Base64;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.Devices;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.NetEaseSignUtil;
import com.netease.loginapi.util.Trace;
import com.netease.loginapi.util.encryption.HexUtil;
import com.netease.urs.android.http.Json;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PLogInfo implements Json {

	/**
	 * Marked transient so that Java serialization skips it; toJson reads the list directly.
	 */
	private transient List<NameValuePair> parameters;
	private String methodName = null;
	private String product;

	public PLogInfo(Context mContext, JSONArray logArray, boolean encryptFlag, String methodname, String product) throws URSException, UnsupportedEncodingException {
		parameters = new ArrayList<NameValuePair>();

		this.methodName = methodname;
		this.product = product;
		// index1= product
		parameters.add(new BasicNameValuePair("index_1", product));
		if (NEConfig.SDK_DEBUG) {
			Trace.p(this.getClass().getName(), "log index_3:" + logArray.toString());
		}

		String index3Json = "";
		if (encryptFlag) {
			// index2=内容公钥加密的key
			try {
				// Each createKey call gives 32 hex characters, and the first 16 become the key and
				// IV text that encryptCBC requires to be exactly 16 long. If generation fails, the
				// same fallback is used for both.
				String k1 = AESUtil.createKey("7ad6594e4b1e023d746c15ed80bd30d1");
				String k2 = AESUtil.createKey("7ad6594e4b1e023d746c15ed80bd30d1");
				String k3 = k1.substring(0, 16);
				String k4 = k2.substring(0, 16);

				// 内容json用k3作密钥、k4作初始向量做AES-CBC加密
				index3Json = Base64.encodeToString(AESUtil.encryptCBC(logArray.toString(), k3, k4), Base64.DEFAULT);
				index3Json = HexUtil.toHex(index3Json);
				// Only the 16-character key and IV texts are RSA-encrypted, and index_2 carries
				// both as hex in the form k1=...&k2=....
				k1 = HexUtil.toHex(NetEaseSignUtil.encryptByPublicKey(k3.getBytes("UTF-8"), "30819F300D06092A864886F70D010101050003818D0030818902818100C2BF84A130B20135F44E2F2BAB6DCFAE80DAF91B1279209E1AFB9B584A16F1165ED44867CDB25DEB465D24CDA6609BBF06CB42297130A33AD25C302E297E057E8C78B65CAEF05B710EB4E9A9642098E7B071CAB532D03F8B29C9C165ACA07FCC232571ED819A6960C07E73E73C547FEA1ECA005C05D4D476DDB910A9E5E7FD330203010001"));
				k2 = HexUtil.toHex(NetEaseSignUtil.encryptByPublicKey(k4.getBytes("UTF-8"), "30819F300D06092A864886F70D010101050003818D0030818902818100C2BF84A130B20135F44E2F2BAB6DCFAE80DAF91B1279209E1AFB9B584A16F1165ED44867CDB25DEB465D24CDA6609BBF06CB42297130A33AD25C302E297E057E8C78B65CAEF05B710EB4E9A9642098E7B071CAB532D03F8B29C9C165ACA07FCC232571ED819A6960C07E73E73C547FEA1ECA005C05D4D476DDB910A9E5E7FD330203010001"));
				parameters.add(new BasicNameValuePair("index_2", "k1=" + k1 + "&k2=" + k2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// index2= urlencode(json(model, uniqueID, uniqueID_cf, ctt, sign))
			String index2 = getSign(mContext);
			parameters.add(new BasicNameValuePair("index_2", index2));
			index3Json = URLEncoder.encode(logArray.toString(), "UTF-8");
		}
		parameters.add(new BasicNameValuePair("index_3", index3Json));
	}

	private String base64Encode(String plainStr) throws UnsupportedEncodingException {

		byte[] b = plainStr.getBytes("UTF-8");
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	private String getSign(Context mContext) throws URSException {
		try {
			String model = Devices.getModel();
			String uuid = Devices.getUUID(mContext);
			String ctt = System.currentTimeMillis() + "";
			// The signature covers the UUID twice followed by the timestamp, matching uniqueID and
			// uniqueID_cf; uuid "u1" with ctt "1700" signs "u1u11700".
			String sign = NetEaseSignUtil.generateSHA1withRSASigature(product, NELoginJni.getConsts(1), String.format("%s%s%s", uuid, uuid, ctt));
			JSONObject json = new JSONObject();
			json.put("model", model);
			json.put("uniqueID", uuid);
			json.put("uniqueID_cf", uuid);
			json.put("ctt", ctt);
			json.put("sign", sign);
			return URLEncoder.encode(json.toString(), "UTF-8");
		} catch (Exception e) {
			throw URSException.ofIO(1003, "Can not resolve key parameter");
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("serviceName", "sdk-log-service");
			json.put("methodName", methodName);

			JSONArray jArray = new JSONArray();
			int count = parameters.size();
			for (int i = 0; i < count; i++) {
				NameValuePair entry = parameters.get(i);
				JSONObject jObject = new JSONObject();
				jObject.put(entry.getName(), entry.getValue());
				jArray.put(i, jObject);
			}
			// Double quotes in the serialized array are replaced by single quotes, so the
			// parameters value reads like [{'index_1':'p'}].
			json.put("parameters", jArray.toString().replace("\"", "'"));

		} catch (Exception e) {
			Trace.pStack(getClass(), e);

			URSException.throwError(e);
		}

		return json.toString();
	}
}
