/*
 * Abstract async-HTTP callback that turns SDK request results into caller notifications. On
 * success it lets the subclass intercept the result. If the subclass does not, it broadcasts the
 * result to registered handlers and passes the exposed data to the builder's callback, then starts
 * a device-info upload for HTTP messages. On error it resolves the API, uploads device info,
 * clears the headers and broadcasts the error. It then offers the error to the global handler
 * registered under 7, to the handler for the error's type and to the builder's callback, stopping
 * at the first that handles it, and finally resets the config on crypto failures.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.PretaskException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.exception.DecryptionException;
import com.netease.loginapi.library.exception.EncryptionException;
import com.netease.loginapi.util.CodeMerge;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;

/**
 * 实现通信的回调
 */
public abstract class URSdkCommsCallback implements AsyncHttpComms.AsyncCommsCallback {

    public abstract boolean onIntercept(Object object, URSAPIBuilder commsBuilder, int what, Object tag);

    /**
     * Maps an error type to the APIs whose errors bypass the global handlers; a type with no entry
     * yields null.
     */
    private static SparseArray<URSAPI[]> IGNORES = new SparseArray<URSAPI[]>();
    
    /**
     * 获取异常链的根异常（最多向下查找10层）
     */
    private Throwable getRootCause(Throwable e){
        Throwable t = e, p = e;
        int m = 10;
        while(t != null && m > 0){
            if(t.getCause() == null)
                break;
            else
                t = t.getCause();
            if(t == p)                  //当前异常 == 原始异常，异常链成环，做防护处理
                break;
            m--;        //防护，当异常链超过10，直接返回异常链的第10个
        }
        return t;
    }
    
    /**
     * 如果异常为加解密异常，重置配置
     */
    private void resetConfigWithCryptoException(NEConfig config, Throwable t){
        Throwable r = getRootCause(t);
        // Only an encryption or decryption failure at the root resets the config; other errors
        // leave it as it is.
        if(r instanceof EncryptionException || r instanceof DecryptionException){
            config.reset();
        }
    }
    
    /**
     * 上传设备信息
     * @param context Android的上下文
     * @param api 请求的接口
     * @param message 包含设备信息头的消息
     * @param userName 配置id
     * @param productName 产品名
     * @param builder 请求构造器
     */
    private void uploadDeviceInfo(Context context, URSAPI api, HttpMessage message, String userName, String productName, URSAPIBuilder builder){
        try {
            String dh = URSHttp.getLocalHeaderName("LH_DeviceInfo");
            Header h = message.getFirstHeader(dh);
            // Nothing is uploaded unless the response carries the device-info header, and only the
            // APIs listed below trigger an upload.
            if(h == null)
                return;
            switch (api) {
            case SDK_INIT: case CHECK_TOKEN: case CHECK_MOBILE_TOKEN:
            case LOGIN: case MOBILE_LOGIN:
            case AUTH_QQ:
            case AUTH_QQ_UNIONID:
            case AUTH_SINA_WEIBO:
            case AUTH_WX:
            case AUTH_ALIPAY:
            case AUTH_ALIPY_V2:
                DeviceInfoUploader.INSTANCE.requestUpload(context.getApplicationContext(), h.getValue(), userName, productName, builder);
                break;
            default:
                break;
            }
        } catch (Throwable t) {}
    }
    
    public final void compatCallback(URSAPI api, Object value){
        // api.code packs a request code in its high part and a callback code in its low part; a
        // broadcast is sent only when both are nonzero.
        int requestCode = CodeMerge.getHighCode(api.code);
        final int callbackCode = CodeMerge.getLowCode(api.code);
        if(requestCode!= 0 && callbackCode != 0) {
            int errorCode = 0;
            Object v = null;
            int code = api.code;
            if(value instanceof URSException){
                URSException e = (URSException) value;
                errorCode = e.getCode();
                v = e.getExposedErrorResponse() == null ? e.getMessage() : e.getExposedErrorResponse();
                // On error the message what becomes the callback code and arg1 the error code; on
                // success what is the request code and arg1 stays 0. arg2 always carries the full
                // api.code.
                requestCode = callbackCode;
            } else if(value instanceof Exposed){
                v = ((Exposed) value).getExposedData(true);
            }
            
            AbstractURSSdk.compatCallback(requestCode, errorCode, code, v);
        }
    }

    @Override
    public void onSuccess(Object object, AsyncCommsBuilder commsBuilder, int what, Object tag) {
        URSAPI action = URSAPI.from(what);
        URSAPIBuilder builder = commsBuilder.getURSAPIBuilder();

        // Returning true from onIntercept suppresses both the broadcast and the callback, but the
        // device-info upload below still runs.
        if (!onIntercept(object, builder, what, tag)) {
            compatCallback(action, object);
            if (builder != null && builder.getCallback() != null) {
                Object data = object instanceof Exposed ? ((Exposed) object).getExposedData(false) : null;
                builder.getCallback().onSuccess(action, data, builder.getTag());
            }
        }

        if (object instanceof HttpMessage) {
            NEConfig config = null;
            if (builder != null) {
                config = builder.getConfig();
            }
            if (config != null) {
                uploadDeviceInfo(SDKManager.getContext(), action, (HttpMessage) object, config.getId(), config.getProduct(), builder);
            }
        }
    }

    @Override
    public void onError(URSException ex, AsyncCommsBuilder commsBuilder, int tag, Object object) {
        URSAPI action = URSAPI.UNKNOWN;
        URSAPIBuilder builder = commsBuilder.getURSAPIBuilder();
        if(ex instanceof PretaskException)
            action = ((PretaskException) ex).getAPI();
        else
            action = URSAPI.from(tag);
        // Unlike onSuccess, this path expects a non-null builder.
        NEConfig config = builder.getConfig();
        if(config != null)
            uploadDeviceInfo(SDKManager.getContext(), action, ex, config.getId(), config.getProduct(), commsBuilder.getURSAPIBuilder());
        
        // Headers are cleared only after the upload above has read the device-info header from the
        // exception.
        ex.setHeaders(null);
        compatCallback(action, ex);
        
        Context context = SDKManager.getContext();
        int type = ex.getType();
        Object pojo = ex.getExposedErrorResponse() == null ? ex.getUrsErrorInfo() : ex.getExposedErrorResponse();
        // The payload handed on is the exposed error response if present, otherwise the URS error
        // info, otherwise the exception itself.
        pojo = pojo == null ? ex : pojo;
        boolean intercept = false;
        
        URSAPI[] ignores = IGNORES.get(type, null);
        
        String msg = ex.getUrsMsg();
        URSErrorHandler gerh = URSdk.getGlobalErrorHandler(7);
        // Global handler 7 is tried first; it is skipped if the builder disallows interruption or
        // the action is ignored for this error type.
        if(gerh != null && !builder.isInterruptErrorDisallowed() && !Commons.inArray(action, ignores))
            intercept = gerh.handle(context, action, type, ex.getCode(), msg, pojo);
        
        URSErrorHandler her = URSdk.getGlobalErrorHandler(type);
        // The type-specific handler runs only if handler 7 did not claim the error.
        if (!intercept && her != null && !builder.isInterruptErrorDisallowed() && !Commons.inArray(action, ignores))
            intercept = her.handle(context, action, type, ex.getCode(), msg, pojo);
        
        // The builder's callback hears of the error only if no global handler returned true.
        if(!intercept && builder.getCallback() != null)
            builder.getCallback().onError(action, type, ex.getCode(), msg, pojo, builder.getTag());
        
        // The config reset runs whether or not a handler intercepted the error, and any exception
        // it raises is printed, not thrown.
        try {
            resetConfigWithCryptoException(config, ex);
        } catch (Exception e) {e.printStackTrace();}
    }
}
