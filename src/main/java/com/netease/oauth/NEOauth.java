/*
 * Holds one process-wide instance that turns a JSON config into OauthConfig values, sets up the
 * QQ, Weibo and WeChat SDKs whose readiness checks pass, and starts third-party logins.
 * createInstance must run first; getInstance then records the product name and returns that
 * instance. requestOauthLogin starts the flow for a target code (0 Alipay, 1 QQ, 3 Weibo, 13
 * WeChat). Each flow ends the same way: the token is saved through its keeper class and passed to
 * requestExchangeMobToken on a login API built from the static product. OauthActivity and
 * OauthFragmentActivity read the QQ listener and Weibo handler through getters and forward
 * activity results to them.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.netease.loginapi.INELoginAPI;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.vo.PWXToken;
import com.netease.oauth.sina.AccessTokenKeeper;
import com.netease.oauth.tencent.QQAccessTokenKeeper;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.netease.oauth.tencent.WechatAccessTokenKeeper;
import com.netease.urs.android.http.HttpMethod;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆等入口
 *
 */
@Deprecated
public class NEOauth implements IOauth {

    /**
     * Static and shared by all callers: each getInstance or setProduct call replaces it, and
     * getLoginAPIInstance reads it when a login callback fires, so the last value set wins.
     */
    public static String product;

    private static final String TAG = NEOauth.class.getSimpleName();

    /**
     * Created once by createInstance and never replaced; it stays null until then, so getInstance
     * returns null before that call.
     */
    private static NEOauth mNeOAuth;

    private Tencent mTencent;
    private IWXAPI mWXApi;

    private SsoHandler mSinaSSOHandler;

    /**
     * Static; the constructor assigns both, and getQQListener hands the QQ one to the activities
     * for Tencent.onActivityResultData.
     */
    private static QQUiListener mQQListener;
    private static WbAuthListener mSinaListener;

    private AuthInfo mAuthInfo;

    private Context mContext;

    /**
     * configParser runs first so that OauthConfig already holds the parsed ids when the readiness
     * checks run. If Tencent setup throws, the error is logged and mTencent stays null, and a QQ
     * login request then only logs.
     */
    private NEOauth(Context context, Object config) {
        mContext = context.getApplicationContext();
        configParser(config);
        if (OauthConfig.isQQReady()) {
            try {
                mTencent = Tencent.createInstance(OauthConfig.QQ_APP_ID, context);
            } catch (Exception e) {
                OauthLog.e(TAG, "init Tencent QQ error..." + e.toString());
            }
        }
        if (OauthConfig.isSinaReady()) {
            String scope = OauthConfig.SINA_SCOPE;
            // These are the same defaults setSINAConfiguration applies, used here when no scope or
            // redirect URL was stored.
            if (scope == null) {
                scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
            }
            String redirectUrl = OauthConfig.SINA_REDIRECT_URL;
            if (redirectUrl == null) {
                redirectUrl = "https://api.weibo.com/oauth2/default.html";
            }
            WbSdk.install(mContext, new AuthInfo(context, OauthConfig.SINA_APP_ID, redirectUrl, scope));
        }
        if (OauthConfig.isWeChatReady()) {
            // The WeChat API is created and registered with the same app id before
            // getWechatInstance hands it out.
            mWXApi = WXAPIFactory.createWXAPI(mContext, OauthConfig.WECHAT_APP_ID);
            mWXApi.registerApp(OauthConfig.WECHAT_APP_ID);
        }

        mQQListener = new QQUiListener();
        mSinaListener = new SinaWeiboAuthListener();
    }

    /**
     * Accepts a JSONArray of entries or a single JSONObject; any other type sets nothing. Each
     * entry is routed by its "target" value and unknown targets are skipped, so
     * [{target:1},{target:7},{target:13}] configures only QQ and WeChat.
     */
    private void configParser(Object config) {
        if (config instanceof JSONArray) {
            if (((JSONArray) config).length() > 0) {
                for (int i = 0; i < ((JSONArray) config).length(); i++) {
                    try {
                        JSONObject _config = ((JSONArray) config).getJSONObject(i);
                        switch (_config.getInt("target")) {
                            case 0:
                                setAlipayConfiguration(_config);
                                break;
                            case 1:
                                setQQConfiguration(_config);
                                break;
                            case 3:
                                setSINAConfiguration(_config);
                                break;
                            case 13:
                                setWechatConfiguration(_config);
                                break;
                        }
                    } catch (JSONException e) {
                        // A malformed element, or one without "target", stops the loop: entries
                        // before it stay applied and entries after it are never read.
                        OauthLog.e(TAG, OauthLog.stackWriter(e));
                        return;
                    }
                }
            }
        }
        if (config instanceof JSONObject) {
            try {
                switch (((JSONObject) config).getInt("target")) {
                    case 0:
                        setAlipayConfiguration((JSONObject) config);
                        break;
                    case 1:
                        setQQConfiguration((JSONObject) config);
                        break;
                    case 3:
                        setSINAConfiguration((JSONObject) config);
                        break;
                    case 13:
                        setWechatConfiguration((JSONObject) config);
                        break;
                }
            } catch (JSONException e) {
                OauthLog.e(TAG, OauthLog.stackWriter(e));
            }
        }
    }

    /**
     * 创建NEOauth类的单例实例
     * config为JSONObject或JSONArray，每项格式：{
     * target:1,//不同的Oauth类型：0支付宝，1QQ，3新浪微博，13微信
     * app_id:XXXX1,//第三方app id
     * app_secret:XXXX2,//第三方app secret
     * pid:XXXX3,//PID，仅支付宝使用
     * target_id:XXXX4,//仅支付宝使用
     * scope:XXXX5,//授权域，QQ默认为get_simple_userinfo
     * redirect_url:XXXX6//仅新浪微博使用
     * }
     *
     * @param context 上下文环境
     * @param config  业务方配置的参数（app_id，app_secret等）
     */
    public static void createInstance(Context context, Object config) {
        // A null context or config is logged and returns without creating the instance.
        if (context == null || config == null) {
            Log.e(TAG, "create instance error, context or config is null");
            return;
        }

        // Creation is locked on the class, so concurrent first calls build only one instance;
        // later calls with a different config are ignored and nothing is parsed again.
        synchronized (NEOauth.class) {
            if (mNeOAuth == null) {
                mNeOAuth = new NEOauth(context, config);
            }
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /**
     * Posts the WeChat authorization code, app id and secret to the WeChat token endpoint.
     * WXResponseReader turns the reply into the WechatAccessToken that onSuccess casts, saves and
     * exchanges with target 13 and its openId.
     */
    private void fetchWechatAccessToken(String code) {
        final String CLIENT = "Wechat";
        Trace.p(CLIENT, "Start:%s", code);
        PWXToken wxToken = new PWXToken(code, OauthConfig.WECHAT_APP_ID, OauthConfig.WECHAT_APP_SECRET);
        URSHttp.async(new AsyncHttpComms.AsyncCommsCallback() {
            @Override
            public void onError(URSException e, AsyncCommsBuilder commsBuilder,
                                int errorCode, Object data) {
                showToast("[" + e.getCode() + "]" + e.getMessage());
            }

            @Override
            public void onSuccess(Object result, AsyncCommsBuilder commsBuilder,
                                  int successCode, Object data) {
                WechatAccessToken accessToken = (WechatAccessToken) result;
                Trace.p(CLIENT, "Success:%s", accessToken.openId);
                WechatAccessTokenKeeper.writeAccessToken(mContext, accessToken);
                INELoginAPI api = NEOauth.getLoginAPIInstance();
                api.requestExchangeMobToken(13, accessToken.accessToken, accessToken.openId);
            }
        }).clearConditions().setResponseReader(new WXAuthorizer.WXResponseReader()).wantString().request(HttpMethod.POST,
                "https://api.weixin.qq.com/sns/oauth2/access_token", wxToken);
    }

    private void showToast(String msg) {
    }

    /**
     * Besides returning the singleton, this overwrites the static product that later login
     * callbacks use.
     */
    public static NEOauth getInstance(String product) {
        setProduct(product);
        return mNeOAuth;
    }

    public SsoHandler getSinaSSOHandler() {
        return mSinaSSOHandler;
    }

    public IWXAPI getWechatInstance() {
        return mWXApi;
    }

    public static void setProduct(String product) {
        NEOauth.product = product;
    }

    /**
     * Builds a new API object on every call from the current product.
     */
    public static INELoginAPI getLoginAPIInstance() {
        return URSdk.customize(product, null).build();
    }

    public Tencent getTencentInstance() {
        return mTencent;
    }

    public IUiListener getQQListener() {
        return mQQListener;
    }

    @Override
    public void requestOauthLogin(int target, Activity activity) {
        requestOauthLogin(target, activity, "");
    }

    /**
     * Unknown targets do nothing. For 0 the code goes straight to the Alipay exchange; for 13 it
     * is used as the WeChat authorization code.
     */
    @Override
    public void requestOauthLogin(int target, Activity activity, String code) {
        switch (target) {
            case 0:
                OauthLog.d(TAG, "alipay code: " + code);
                INELoginAPI instance = getLoginAPIInstance();
                instance.requestExAlipayForMobToken(0, code);
                break;
            case 1:
                // QQ login starts only when the Tencent instance exists and its session is not
                // already valid; otherwise the call only logs.
                if (mTencent != null && !mTencent.isSessionValid()) {
                    String scope = OauthConfig.QQ_SCOPE;
                    if (scope == null) {
                        scope = "get_simple_userinfo";
                    }
                    Trace.p(getClass(), "qq scrop:%s", (Object) scope);
                    mTencent.login(activity, scope, mQQListener);
                } else {
                    OauthLog.e(TAG, "tencent instance is null or session invalid...");
                }
                break;
            case 13:
                fetchWechatAccessToken(code);
                break;
            case 3:
                // A new SsoHandler is created on each call and kept, so the activities'
                // onActivityResult can pass the Weibo result to it through getSinaSSOHandler.
                mSinaSSOHandler = new SsoHandler(activity);
                mSinaSSOHandler.authorize(mSinaListener);
                break;
        }
    }

    /**
     * optString returns an empty string for missing keys, so absent ids are stored as "" rather
     * than null; only scope has its own default.
     */
    private void setAlipayConfiguration(JSONObject _config) throws JSONException {
        OauthConfig.ALIPAY_APP_ID = _config.optString("app_id");
        OauthConfig.ALIPAY_APP_SECRET = _config.optString("app_secret");
        OauthConfig.ALIPAY_PID = _config.optString("pid");
        OauthConfig.ALIPAY_TARGET_ID = _config.optString("target_id");
        OauthConfig.ALIPAY_SCOPE = _config.optString("scope", "kuaijie");
        OauthLog.d(TAG, "appid: " + OauthConfig.ALIPAY_APP_ID);
        OauthLog.d(TAG, "pid: " + OauthConfig.ALIPAY_PID);
        OauthLog.d(TAG, "target_id: " + OauthConfig.ALIPAY_TARGET_ID);
    }

    private void setQQConfiguration(JSONObject _config) throws JSONException {
        OauthConfig.QQ_APP_ID = _config.optString("app_id");
        OauthConfig.QQ_APP_SECRET = _config.optString("app_secret");
        OauthConfig.QQ_SCOPE = _config.optString("scope", "get_simple_userinfo");
    }

    private void setSINAConfiguration(JSONObject _config) throws JSONException {
        OauthConfig.SINA_APP_ID = _config.optString("app_id");
        OauthConfig.SINA_APP_SECRET = _config.optString("app_secret");
        OauthConfig.SINA_SCOPE = _config.optString("scope", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        OauthConfig.SINA_REDIRECT_URL = _config.optString("redirect_url", "https://api.weibo.com/oauth2/default.html");
    }

    private void setWechatConfiguration(JSONObject _config) throws JSONException {
        OauthConfig.WECHAT_APP_ID = _config.optString("app_id");
        OauthConfig.WECHAT_APP_SECRET = _config.optString("app_secret");
        OauthConfig.WECHAT_SCOPE = _config.optString("scope", "snsapi_userinfo");
    }

    /**
     * Receives the Tencent login result. Only a token that parses as valid is saved and exchanged
     * with target 1 and an empty second argument; errors and cancels are only logged.
     */
    public final class QQUiListener implements IUiListener {
        private QQUiListener() {
        }

        public void onComplete(Object obj) {

            QQOauthAccessToken accessToken = QQOauthAccessToken.parseResponse(obj);

            if (accessToken.isAccessTokenValid()) {
                QQAccessTokenKeeper.writeAccessToken(mContext, accessToken);
                INELoginAPI api = NEOauth.getLoginAPIInstance();
                api.requestExchangeMobToken(1, accessToken.accessToken, "");
                OauthLog.i(TAG, "QQ onComplete000");
            }
        }

        public void onError(UiError e) {
            OauthLog.e("onError", "qq error: " + e.toString());
        }

        public void onCancel() {
            OauthLog.e("onCancel", "QQ");
        }
    }

    /**
     * Weibo counterpart: a valid session token is saved through AccessTokenKeeper and exchanged
     * with target 3, while failures and cancels are only logged.
     */
    public final class SinaWeiboAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener {
        private SinaWeiboAuthListener() {
        }

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mContext, token);
                INELoginAPI api = NEOauth.getLoginAPIInstance();
                api.requestExchangeMobToken(3, token.getToken(), "");

            }
        }

        @Override
        public void cancel() {
            OauthLog.e("onCancel", "Sina");
        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            OauthLog.e("onError", "weibo error: " + e.getErrorMessage());
        }
    }
}
