/*
 * Holds the SDK's local symmetric key. The key starts as a constant from the native library and
 * can be replaced by create with a key stored encrypted in the config's shared preferences. To
 * decrypt it, create derives a hex digest of the server public key with md5key and passes it with
 * the stored value to AESUtil.decrypt. SDKManager builds this object after loading the native
 * library and reads the result through key().
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.Trace;

import java.security.MessageDigest;

/**
 * 密钥管理者
 */
class KeyManager {
    
    /**
     * {@link SharedPreferences}中保存的本地密钥
     */
    public static final String KEY = "URSRSK_0";

    /**
     * 当前的对称密钥
     */
    private String mKey = NELoginJni.getConsts(2);
    
    public KeyManager() throws SDKInitException{
    }
    
    /**
     * Turns each digest byte into two lowercase hex digits, so a byte of -1 becomes 255, giving
     * "ff", and a byte of 10 becomes "0a". It returns null on any exception, such as an unknown
     * algorithm name.
     */
    private String md5key(final String serverPublicKey){
        try {
            MessageDigest md5 = MessageDigest.getInstance(NELoginJni.getConsts(6));
            byte[] bytes = md5.digest(serverPublicKey.getBytes());
            StringBuffer buf = new StringBuffer();
            int x = 0;
            for (int i = 0; i < bytes.length; i++) {
                x = bytes[i];
                // Java bytes are signed; adding 256 maps -128..-1 onto 128..255.
                if (x < 0)
                    x += 256;
                // Pads values below 16 so every byte yields exactly two characters.
                if (x < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(x));
            }
            return buf.toString();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 加载缓存的密钥，需要在{@link SDKManager#initSdk(Context, boolean, NEConfig)}调用之后才能调用{@link SDKManager#localKey()}方法
     * @param context Android的上下文
     * @param serverPublicKey 服务器公钥
     * @throws SDKInitException 当初始化失败时抛出此类异常
     */
    public void create(final Context context, final String serverPublicKey) throws SDKInitException{
        SharedPreferences perf;
        try {
            perf = NEConfig.getConfigSharedPreferences();
            String ekey = perf.getString(KEY, null);
            // A missing or empty stored value leaves the native default key in place (traced as
            // "FAK").
            if(!TextUtils.isEmpty(ekey)){//如果ekey存在
                //生成key用来解密ekey获取localkey
                String decipherKey = md5key(serverPublicKey);
                if(TextUtils.isEmpty(decipherKey))
                    throw new SDKInitException(new StringBuilder("KM init failed")
                        .append(" with ekey exist (MDLE_").append(decipherKey == null ? "NULL" : decipherKey.length()).append(')').toString());
                //解密获得local key
                String key = AESUtil.decrypt(ekey, decipherKey);
                //如果失败
                if(TextUtils.isEmpty(key))
                    throw new SDKInitException("KM init failed (INVALID EKEY)");
                mKey = key;
                Trace.p(getClass(), "RAK");
            } else {
                Trace.p(getClass(), "FAK");
            }
        } catch (Exception e) {
            // Every failure, including the SDKInitExceptions thrown above, is rewrapped here as
            // "KM init failed" with the original as its cause.
            throw new SDKInitException("KM init failed", e);
        }
    }
    
    /**
     * 获取local key
     * @return String-密钥
     */
    public String key(){
        return mKey;
    }
}
