/*
 * Entry point for HTTP calls: a static initializer installs a JSON converter backed by SJson and
 * builds one shared default HttpConfig, and static factories hand out new sync or async request
 * builders, the async ones optionally preset with a request code, an API or a callback.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.http.comms.SyncCommsBuilder;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.HttpConfig;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;

import java.util.concurrent.TimeUnit;

public class URSHttp implements MethodReserved{

	private static HttpConfig sDefaultHttpConfig;
	public static final String LOCAL_HEADER_NAME_PREFIX = "";

	static {
		// Registered once, when the class is initialised, so request parameter objects are
		// serialised through SJson before any builder from this class runs.
		ParameterUtils.setJsonConverter(new JsonConverter() {
			
			@Override
			public String toJson(Object obj) {
				return SJson.toJson(obj);
			}
		});
		// Shared by every caller of getDefaultHttpConfig; each timeout is 3 seconds, converted to
		// 3000 ms and cast to int.
		sDefaultHttpConfig = new HttpConfig()
			    .setCharset("utf-8")
			    .addDefaultHeader("yd-version", "2.4.7.3")
			    .addDefaultHeader("yd-version-code", String.valueOf(21041401))
			    .setConnectTimeout((int) TimeUnit.SECONDS.toMillis(3))
			    .setReadTimeout((int) TimeUnit.SECONDS.toMillis(3))
			    .setHttpsHostnameVerify(new HttpsHostnameVerifierImpl());
	}

	/**
	 * Each call returns a new builder; none is cached or reused.
	 */
	public static SyncCommsBuilder sync() {
		return new SyncCommsBuilder();
	}

	public static AsyncCommsBuilder async() {
		return new AsyncCommsBuilder();
	}

	public static AsyncCommsBuilder async(int requestCode, AsyncHttpComms.AsyncCommsCallback callback) {
		return new AsyncCommsBuilder(requestCode, callback);
	}

	public static  AsyncCommsBuilder async(URSAPI urs, AsyncHttpComms.AsyncCommsCallback callback) {
		return new AsyncCommsBuilder(urs, callback);
	}

	public static AsyncCommsBuilder async(AsyncHttpComms.AsyncCommsCallback callback) {
		return new AsyncCommsBuilder(callback);
	}

	public static String getLocalHeaderName(String name) {
		return LOCAL_HEADER_NAME_PREFIX + name;
	}

	public static HttpConfig getDefaultHttpConfig() {
		return sDefaultHttpConfig;
	}
}
