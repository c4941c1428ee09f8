/*
 * Registry of SDK instances keyed by product name, each with its own config, key manager and named
 * capabilities. obtain returns or creates the instance for a product. initSdk validates the
 * context and config, stores the application context, probes for the HTTP-DNS library, starts
 * error tracing and loads the native library. It then builds the KeyManager and loads or removes
 * old config. setup registers capabilities after a version check, and destroy releases them, stops
 * the error logger and marks the instance destroyed, after which obtain throws for it.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.ReLinker;
import com.netease.loginapi.util.SdkBaseLogger;
import com.netease.loginapi.util.SdkErrorTraceLogger;
import com.netease.loginapi.util.Trace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * URS SDK 按产品名管理的实例<br/>
 * 注：SDK主体是SDKManager来管理的，如果想要获取到SDK的主体，需要obtain方法来获取，如果没有初始化，则应该先初始化
 */
public class SDKManager {
    public static final String JNI_LIB = "ursandroidcore";

    /**
     * One instance per product name; no code in this class removes entries.
     */
    private static ConcurrentHashMap<String, SDKManager> mManagers = new ConcurrentHashMap<String, SDKManager>();

    private final HashMap<String, URSdkCapability> mCapabilities = new HashMap<String, URSdkCapability>();
    /**
     * Static, so it is shared by all products; each initSdk call overwrites it.
     */
    private static Context mAppContext;
    private NEConfig mConfig;
    private KeyManager mKeyManager;
    /**
     * Defaults to true, which makes initSdk fail when the HTTP-DNS library is absent unless this
     * is set to false first.
     */
    public boolean httpDnsEnable = true; 
    /**
     * 可以使用{@link #initSdk(Context, boolean, NEConfig)}方法进行初始化
     * @return 返回该产品对应的对象
     */
    public static SDKManager obtain(String product) {
        SDKManager manager = mManagers.get(product);
        // A manager created here is uninitialized: its config and key manager stay null until
        // initSdk runs.
        if (manager == null) {
            manager = new SDKManager();
            mManagers.put(product, manager);
        }
        if (manager.IS_DESTORY) {
            throw new RuntimeException("SDK已被销毁，请重新对SDK进行初始化操作。若APP未完全退出则建议调用SDK的quit()方法");
        }
        return manager;
    }
    
    /**
     * 可以使用{@link #initSdk(Context, boolean, NEConfig)}方法进行初始化
     * @return 返回第一个已创建的对象
     */
    @Deprecated
    public static SDKManager obtain() {
        SDKManager manager = null;
        // Returns whichever entry the map iterates first, which for a ConcurrentHashMap does not
        // follow insertion order; with no entries it throws.
        for (SDKManager sdkManager : mManagers.values()) {
            if (sdkManager != null) {
                manager = sdkManager;
                break;
            }
        }
        if (manager == null || manager.IS_DESTORY) {
            throw new RuntimeException("SDK已被销毁，请重新对SDK进行初始化操作。若APP未完全退出则建议调用SDK的quit()方法");
        }
        return manager;
    }

    private void uninstallCapability() {
        Iterator<URSdkCapability> ix = mCapabilities.values().iterator();
        URSdkCapability capability = null;
        while (ix.hasNext()) {
            capability = ix.next();
            // A failing release is swallowed so the remaining capabilities are still released; the
            // map itself is not cleared.
            try {
                capability.release();
            } catch (URSdkCapability.URSCapabilityException e) {

            }
        }
    }

    public void setHttpDnsEnable(boolean httpDnsEnable) {
        this.httpDnsEnable = httpDnsEnable;
    }

    private static void checkMinSdkVersion(String capabilityName, String minRequired){
        try {
            double current = versionToDouble("2.4.7.3");
            double expected = versionToDouble(minRequired);
            if (current < expected) {
                final String messaeg = capabilityName + " 需要最低为" + minRequired + "版本的sdk，"
                        +"请升级。https://wiki.sdk-vendor.example/android-sdk/Home";
                Log.e("URSdk", messaeg);
                Log.w("URSdk", messaeg);  
            }
        } catch(Exception e) {}
    }
    
    private static double versionToDouble(String version){
        int first = version.indexOf(".") + 1;
        String newVersion = version.substring(0,first) + version.substring(first, version.length()).replace(".", "");
        String value = newVersion;
        return Double.valueOf(value);
    }
    
    /**
     * 退出SDK，释放所有能力并停止错误日志
     */
    public void destroy() {
        uninstallCapability();
        // Reads the product from the config, so destroy expects initSdk to have set it.
        SdkBaseLogger logger = SdkErrorTraceLogger.INSTANCE(getConfig().getProduct());
        if (logger != null) {
            logger.stop();
        }
        IS_DESTORY = true;
    }
    
    /**
     * Set by destroy and reset to false only at the end of a successful initSdk.
     */
    private boolean IS_DESTORY = false;

    /**
     * 获取Android的上下文
     * @return Android的上下文
     */
    public static Context getContext(){
        return mAppContext;
    }
    
    public <T> T getCapability(String capabiliityNameName){
        // Unchecked cast: the caller's T decides the type, so a mismatch surfaces as a
        // ClassCastException where the result is assigned; an unknown name yields null.
        return (T) mCapabilities.get(capabiliityNameName);
    }

    public NEConfig getConfig() {
        return mConfig;
    }

    /**
     * 添加能力
     *
     * @param capability    {@link URSdkCapability}
     */
    public void setup(URSdkCapability capability) {
        // Built from the static context, which is null if initSdk has not run.
        URSdkEnv env = new URSdkEnv(SDKManager.getContext());

        if (capability != null) {
            checkMinSdkVersion(capability.getName(), capability.requiredMinSdkVersion());
            capability.setup(env);
            // Keyed by name, so a second capability with the same name replaces the first without
            // releasing it.
            mCapabilities.put(capability.getName(), capability);
        }
    }

    /**
     * <p>
     * 初始化SDK<br/>
     * <b>注意：如果找不到so库，则初始化会失败，抛出异常<code>SDKInitException</code></b><br/>
     * <b>此操作为同步操作，不要在主线程调用</b>
     * </p>
     * @param context Android的上下文
     * @param environment true表示加载旧配置，false表示移除旧配置
     * @param config SDK配置
     * @throws SDKInitException
     */
    public void initSdk(
            final Context context,
            final boolean environment,
            NEConfig config
            )
            throws SDKInitException {
        if (context == null) {
            throw new SDKInitException("无法创建SDK[Context为空]");
        }

        if (config == null) {
            throw new SDKInitException("无法创建SDK[NEConfig为空]");
        }

        if (!Commons.notEmpty(
                config.getProduct(),
                config.getURSServerPublicKey(),
                config.getURSClientPrivateKey()
            )
        ) {
            throw new SDKInitException(String.format("无法创建SDK[关键参数为空 product:%s, serverPubKey:%s, clientPrivateKey:%s]",
                config.getProduct(), config.getURSServerPublicKey(), config.getURSClientPrivateKey()));
        }

        // Stores the application context rather than the one passed in, so the static field does
        // not keep an activity alive.
        mAppContext = context.getApplicationContext();
        mConfig = config;
        ;

        boolean hasHttpDnsLib = true;
        try {
            // Catching Throwable also covers NoClassDefFoundError, which is raised when the
            // HTTP-DNS classes are not packaged.
            try {
                // a5.a_2 = the HTTP-DNS SDK's HttpDnsService (e() = getInstance, k = init).
                com.netease.httpdns.HttpDnsService.getInstance().init(context);
            } catch (Throwable e) {
                //用户没有引入httpdns库 继续向下走
                hasHttpDnsLib = false;
                Trace.p(getClass(), "none 'com.netease.na.httpdns:httpdns:x.x.x'");
            }
            if (hasHttpDnsLib) {
                try {
                    // a_2.e().b(): no counterpart known in HttpDnsService; not called.
                } catch (Throwable e) {
                }
            }
            SdkErrorTraceLogger.initAndStart(mAppContext, mConfig.getProduct());
            // The native library must be loaded before KeyManager is constructed, because its key
            // field is initialised through NELoginJni.
            ReLinker.loadLibrary(mConfig.getProduct(), context, JNI_LIB);
            mKeyManager = new KeyManager();
            mKeyManager.create(context, config.getURSServerPublicKey());
            if(environment)
                config.loadOld(); //load old NEConfig
            else
                config.removeOld();
            config.encrptSPData();
            Trace.p(SDKManager.class, "SDK Init done.\nProduct:%s\npk:%s", config.getProduct(),
                    config.getURSServerPublicKey());
        } catch (final Throwable e) {
            // Every failure is logged with code -15 and then rethrown as an SDKInitException;
            // other throwables are wrapped with their message.
            SdkErrorTraceLogger.log(config, SdkErrorTraceLogger.getStackTrace(e),
                    -15,
                    e.getMessage());
            if (e instanceof SDKInitException) throw (SDKInitException) e;
            else
                throw new SDKInitException("Sdk init failed:" + e.getMessage(), e);
        }
        // This check runs after all the setup above has completed, so a missing HTTP-DNS library
        // still throws even though the rest is initialised, and IS_DESTORY is not reset.
        if (this.httpDnsEnable && !hasHttpDnsLib) {//没打包入httpdns 抛初始化异常
            throw new SDKInitException("没有加入网易httpdns");
        }
        IS_DESTORY = false;
    }

    /**
     * @return 本地密钥
     */
    public String localKey(){ return mKeyManager.key(); };
}
