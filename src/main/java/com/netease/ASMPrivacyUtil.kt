/*
 * Gates reads of device identifiers (Android ID, device ID, subscriber ID, SIM operator and name,
 * Wi-Fi and interface MAC) behind PrivacyStrategyManager's consent check, returning empty results
 * until consent is given. After consent, each identifier passes through two cache layers. The
 * in-memory cache map holds one CacheEntity per key, filled once per process. Below it,
 * DataStoreUtil keeps the last value plus a key_Time timestamp that limits system queries to about
 * one per hour. Calls run consent gate, then getCached*, then fetch*, and the lookup methods are
 * @Synchronized on this object, so the nested calls share one reentrant lock; OAID and plain
 * settings reads sit outside this chain.
 */
package com.netease

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import http.HttpClientFactory
import app.base64.Base64Codec
import com.netease.core.util.ChannelReader
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.daxue.model.ApiSwitchBase
import oaid.OaidCallback
import oaid.OaidHelper
import java.io.Serializable
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object ASMPrivacyUtil {

    /**
     * The gates below call this on every invocation, so consent granted later takes effect on the
     * next call without clearing any cache.
     */
    @JvmStatic
    fun isPrivacyNotAllowed(): Boolean = PrivacyStrategyManager.isPrivacyAllowed().not()

    @JvmStatic
    fun logMessage(msg: String) {
        // 日志输出已关闭
    }

    /**
     * Per-key in-memory result holder. invoked flips to true on the first assignment to value or
     * obj, even when the assigned value is null, so a fetch that yields null or empty is not
     * retried for the life of the process; permission records whether READ_PHONE_STATE was granted
     * at fetch time.
     */
    class CacheEntity(permission: Boolean) : Serializable {
        private var invoked = false
        /**
         * Starts as an empty string with invoked false, so callers must test invoked, not value,
         * to know whether a fetch happened.
         */
        var value: String? = ""
            set(value) {
                field = value
                invoked = true
            }
        /**
         * Holds non-string or separately cached results such as the interface MAC bytes and the
         * Android ID; callers cast it back.
         */
        var obj: Any? = null
            set(obj) {
                field = obj
                invoked = true
            }
        @JvmField
        var permission: Boolean = false

        init {
            this.permission = permission
        }

        fun isInvoked(): Boolean {
            return invoked
        }

        companion object {
            @JvmStatic
            fun isEntityInvoked(entity: CacheEntity): Boolean {
                return entity.invoked
            }

            @JvmStatic
            fun getEntityValue(entity: CacheEntity): String? {
                return entity.value
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun getMacFromInterface(ni: NetworkInterface): ByteArray? {
        //保护未同意隐私时候的初始化逻辑
        if (isPrivacyNotAllowed()) {
            // Returns an empty array rather than null, and nothing is cached, so the real address
            // is read on the first call after consent.
            return ByteArray(0)
        }
        return getCachedMacFromInterface(ni)
    }

    @JvmStatic
    @Synchronized
    fun getCachedMacFromInterface(ni: NetworkInterface): ByteArray? {
        val key = ASMPrivacyKeys.KEY_MAC_FROM_NETWORK_INTERFACE

        // Create-once pattern shared by every getCached* method: the entity is put in the map on
        // first use, and the shared lock keeps two threads from each creating one.
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(true)
            cache[key] = entity
        }

        // ni is only consulted on the first call; later calls return the stored bytes even when a
        // different interface is passed.
        if (!CacheEntity.isEntityInvoked(entity)) {
            entity.obj = fetchMacFromInterface(ni)
        }

        return entity.obj as ByteArray?
    }

    /**
     * Process-wide map from ASMPrivacyKeys strings to CacheEntity; capacity 2 is only an initial
     * sizing and the map grows to hold all seven keys.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, Any>(2)

    /**
     * 缓存使用的key
     */
    private object ASMPrivacyKeys {
        // Each key is used three ways: as the in-memory map key, as the DataStoreUtil key for the
        // stored value, and with a _Time suffix for the last query timestamp.
        val KEY_MAC_FROM_NETWORK_INTERFACE = "key_mac_from_network_interface"
        val KEY_GETDEVICEID_API = "key_getdeviceid_api"
        val KEY_ANDROID_ID = "key_android_id"
        val KEY_SUBSCRIBERID = "key_subscriberid"
        val KEY_MAC_FROM_WIFI_MANAGER = "key_mac_from_wifi_manager"
        val KEY_SIM_OPERATOR_NAME = "key_sim_operator_name"
        val KEY_SIM_OPERATOR = "key_sim_operator"
    }

    /**
     * DURATION is 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour, the window isCacheExpired measures
     * against.
     */
    private interface Expired {
        companion object {
            //过期时间毫秒
            val DURATION: Long = 1L * 60 * 60 * 1000
        }
    }

    /**
     * These three readers take the same arguments as the matching Settings getString calls; only
     * ANDROID_ID is diverted to the consent-gated cached path, and every other name is read
     * directly and uncached.
     */
    @JvmStatic
    fun getGlobalSetting(cr: ContentResolver, name: String): String? {
        if (Settings.Secure.ANDROID_ID == name) {
            return getAndroidId(cr)
        }
        return Settings.Global.getString(cr, name)
    }

    @JvmStatic
    fun getSecureSetting(cr: ContentResolver, name: String): String? {
        if (Settings.Secure.ANDROID_ID == name) {
            return getAndroidId(cr)
        }
        return Settings.Secure.getString(cr, name)
    }

    @JvmStatic
    fun getSystemSetting(cr: ContentResolver, name: String): String? {
        if (Settings.Secure.ANDROID_ID == name) {
            return getAndroidId(cr)
        }
        return Settings.System.getString(cr, name)
    }

    @JvmStatic
    @Synchronized
    fun getAndroidId(cr: ContentResolver): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedAndroidId(cr)
        }
    }

    @JvmStatic
    @Synchronized
    fun getCachedAndroidId(cr: ContentResolver): String? {
        val key = ASMPrivacyKeys.KEY_ANDROID_ID
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(true)
            cache[key] = entity
        }
        // A null or empty Android ID also marks the entity invoked, so it stays in place for the
        // rest of the process.
        if (!CacheEntity.isEntityInvoked(entity)) {
            entity.obj = fetchAndroidId(cr)
        }
        return entity.obj as String?
    }

    /**
     * 缓存过期时请求 ANDROID_ID 系统接口，否则读取缓存
     */
    @JvmStatic
    @Synchronized
    fun fetchAndroidId(cr: ContentResolver): String? {
        val cacheKey = ASMPrivacyKeys.KEY_ANDROID_ID
        // Within the hour the stored copy is returned without a system call, and it is null if
        // nothing was ever stored.
        if (!isCacheExpired(cacheKey)) {
            return getCachedValue(cacheKey)
        }
        // The timestamp is written before querying, so an empty or failed read still blocks
        // another query for an hour.
        saveTimestamp(cacheKey)
        return Settings.System.getString(cr, Settings.Secure.ANDROID_ID).also {
            // Null is stored as an empty string, which getCachedValue later returns as-is rather
            // than as null.
            DataStoreUtil.setString(cacheKey, it ?: "")
        }
    }

    @JvmStatic
    @Synchronized
    fun getDeviceId2(): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedDeviceId()
        }
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    @Synchronized
    fun getCachedDeviceId(): String? {
        // Permission is rechecked on every call so that a grant made after the first fetch can
        // trigger one refetch.
        val hasPermission = HttpClientFactory.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val key = ASMPrivacyKeys.KEY_GETDEVICEID_API
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(hasPermission)
            cache[key] = entity
        }
        // Example: a first call without READ_PHONE_STATE stores permission=false and the fetched
        // value; once granted, hasPermission=true with permission=false forces one refetch that
        // sets permission=true, and later calls use the cache again. A revoke never triggers a
        // refetch.
        if (!CacheEntity.isEntityInvoked(entity)
            || (hasPermission && !entity.permission)) {
            entity.permission = hasPermission
            entity.value = fetchDeviceId()
        }
        return entity.value
    }

    @JvmStatic
    fun getOaid(context_boot: Context?): String? {
        //保护未同意隐私时候的初始化逻辑
        return if (isMiliaoChannel()) {
            // A miliao_ channel before consent gets an empty OAID without touching the helper.
            return ""
        } else {
            // Stays empty when context_boot is null.
            var oaid: String? = ""
            val oaidHelper = OaidHelper.Holder.instance
            Log.i("wgc", "test.....")
            if (context_boot != null) {
                oaidHelper.context = context_boot.applicationContext
                // The helper's stored OAID is used first, and the SDK is only asked when that read
                // is empty.
                oaidHelper.oaid = oaidHelper.readCachedOaid()
                if (TextUtils.isEmpty(oaidHelper.oaid)) {
                    val sdkHelper = oaidHelper.sdkHelper
                    val result = arrayOf("")
                    // requestOaid is handed the one-slot result array and the latch; the calling
                    // thread then blocks, and after a timeout or interrupt it continues with
                    // whatever result[0] holds, which starts empty.
                    val latch = CountDownLatch(1)
                    try {
                        sdkHelper.requestOaid(context_boot, OaidCallback(result, latch))
                    } catch (e: Exception) {
                        // A failed request is only logged, and the code still waits on the latch
                        // afterwards.
                        Log.i("OAID_SERVICE", "MdidSdkHelper oaid sdk init exception$e")
                    }
                    // 最多等待 400 毫秒的回调结果
                    try {
                        latch.await(400L, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    val fetched = result[0]
                    // An empty result leaves the helper's earlier empty value in place.
                    if (!TextUtils.isEmpty(fetched)) {
                        oaidHelper.oaid = fetched
                    }
                }
                oaid = oaidHelper.oaid
            }
            oaid
        }
    }

    @JvmStatic
    fun saveTimestamp(cacheKey: String) {
        // Milliseconds since the epoch, stored under key_Time, the same key isCacheExpired reads.
        DataStoreUtil.setLong("${cacheKey}_Time", System.currentTimeMillis())
    }

    @JvmStatic
    fun getCachedValue(cacheKey: String?): String? {
        // "-1" is the default when nothing was stored, so it marks a missing value; a stored empty
        // string comes back as empty, not null, and a null key is looked up as an empty key.
        val cached = DataStoreUtil.getString(cacheKey ?: "", "-1")
        logMessage("getFileCacheFromMMKV key:$cacheKey value:$cached")
        return if ("-1" == cached) {
            null
        } else {
            cached
        }
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    @Synchronized
    fun fetchDeviceId(): String? {
        val cacheKey = ASMPrivacyKeys.KEY_GETDEVICEID_API
        // Once a non-empty ID is stored it is returned on every later call; the expiry check below
        // applies only while nothing is stored.
        val cached = getCachedValue(cacheKey)
        if (cached == null) {
            var deviceId: String? = ""
            try {
                // When nothing is stored and a query already ran within the hour, this returns an
                // empty string and skips the system call.
                if (!isCacheExpired(cacheKey)) {
                    return deviceId
                }
                saveTimestamp(cacheKey)
                val telephonyManager = HttpClientFactory.getApplication().let {
                    it.getSystemService(
                        Context.TELEPHONY_SERVICE
                    ) as TelephonyManager
                }
                // Any exception, such as a missing READ_PHONE_STATE grant, is swallowed and leaves
                // deviceId empty, while the timestamp already saved still blocks retries for an
                // hour.
                deviceId = telephonyManager.deviceId
            } catch (e: Exception) {
            }

            // Only non-empty IDs are stored, so after an empty result the key stays missing and a
            // new query becomes possible after expiry.
            if (!TextUtils.isEmpty(deviceId)) {
                DataStoreUtil.setString(cacheKey, deviceId!!)
            }
            return deviceId
        }
        return cached
    }

    @JvmStatic
    @Synchronized
    fun getMacFromWifi(): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedMacFromWifi()
        }
    }

    @JvmStatic
    @Synchronized
    fun getCachedMacFromWifi(): String? {
        val key = ASMPrivacyKeys.KEY_MAC_FROM_WIFI_MANAGER
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(true)
            cache[key] = entity
        }

        if (!CacheEntity.isEntityInvoked(entity)) {
            entity.value = fetchMacFromWifi()
        }

        return entity.value
    }

    @JvmStatic
    @Synchronized
    fun fetchMacFromWifi(): String? {
        val cacheKey = ASMPrivacyKeys.KEY_MAC_FROM_WIFI_MANAGER
        val at = getCachedValue(cacheKey)
        if (at == null) {
            var mac: String? = ""
            try {
                if (isCacheExpired(cacheKey)) {
                    saveTimestamp(cacheKey)
                    val appContext = HttpClientFactory.getApplication().applicationContext
                    val wmg = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val connectionInfo = wmg.connectionInfo
                    if (connectionInfo != null) {
                        mac = connectionInfo.macAddress
                    }
                }
            } catch (e: Exception) {
            }
            // Unlike fetchDeviceId, an empty MAC is stored too, and a stored empty string is not
            // the sentinel, so the first call that reaches here fixes the value for every later
            // call with no further query.
            DataStoreUtil.setString(cacheKey, mac ?: "")
            return mac
        }
        return at
    }

    /**
     * 缓存过期时从系统读取，否则从缓存中拿数据
     */
    @JvmStatic
    @Synchronized
    fun fetchSimOperator(): String? {
        // Unlike the fetchers above, the stored value here is used only while the timestamp is
        // fresh, so the operator is re-read at most once an hour and each read replaces the stored
        // copy; fetchSimOperatorName and fetchSubscriberId follow the same pattern.
        val cacheKey: String = ASMPrivacyKeys.KEY_SIM_OPERATOR
        var value: String? = ""
        try {
            if (isCacheExpired(cacheKey)) {
                saveTimestamp(cacheKey)
                val tm =
                    HttpClientFactory.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                value = tm.simOperator
                DataStoreUtil.setString(cacheKey, value)
            } else {
                // Returns null when nothing was stored, for example when the earlier query threw
                // after the timestamp was saved.
                value = getCachedValue(cacheKey)
            }
        } catch (e: Exception) {
        }
        return value
    }

    /**
     * 缓存过期时从系统读取，否则从缓存中拿数据
     */
    @JvmStatic
    @Synchronized
    fun fetchSimOperatorName(): String? {
        val cacheKey = ASMPrivacyKeys.KEY_SIM_OPERATOR_NAME
        var value: String? = ""
        try {
            if (isCacheExpired(cacheKey)) {
                saveTimestamp(cacheKey)
                val tm =
                    HttpClientFactory.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                value = tm.simOperatorName
                DataStoreUtil.setString(cacheKey, value)
            } else {
                value = getCachedValue(cacheKey)
            }
        } catch (e: Exception) {
        }
        return value
    }

    /**
     * 缓存过期时从系统读取，否则从缓存中拿数据
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    @Synchronized
    fun fetchSubscriberId(): String? {
        val cacheKey: String = ASMPrivacyKeys.KEY_SUBSCRIBERID
        var value: String? = ""
        try {
            if (isCacheExpired(cacheKey)) {
                // If the read below throws, the fresh timestamp remains while the old stored value
                // is untouched, so calls within the next hour return that older value.
                saveTimestamp(cacheKey)
                val tm = HttpClientFactory.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                value = tm.subscriberId
                DataStoreUtil.setString(cacheKey, value)
            } else {
                value = getCachedValue(cacheKey)
            }
        } catch (e: Exception) {
        }
        return value
    }

    @JvmStatic
    @Synchronized
    fun getSimOperator2(): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedSimOperator()
        }
    }

    @JvmStatic
    @Synchronized
    fun getSimOperatorName2(): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedSimOperatorName()
        }
    }

    @JvmStatic
    @Synchronized
    fun getCachedSimOperatorName(): String? {
        val key = ASMPrivacyKeys.KEY_SIM_OPERATOR_NAME
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(true)
            cache[key] = entity
        }

        if (!CacheEntity.isEntityInvoked(entity)) {
            entity.value = fetchSimOperatorName()
        }

        return entity.value
    }

    @JvmStatic
    @Synchronized
    fun getCachedSimOperator(): String? {
        val key = ASMPrivacyKeys.KEY_SIM_OPERATOR
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(true)
            cache[key] = entity
        }

        // Uses the instance isInvoked() rather than the companion accessor; both read the same
        // flag.
        if (!entity.isInvoked()) {
            entity.value = fetchSimOperator()
        }

        return entity.value
    }

    @JvmStatic
    @Synchronized
    fun getSubscriberId2(): String? {
        return if (isPrivacyNotAllowed()) {
            return ""
        } else {
            getCachedSubscriberId()
        }
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    @Synchronized
    fun getCachedSubscriberId(): String? {
        // Same permission-upgrade refetch as getCachedDeviceId, but the refetch still passes
        // through fetchSubscriberId's hourly limit, so it can return the stored value instead of a
        // fresh one.
        val hasPermission = HttpClientFactory.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val key = ASMPrivacyKeys.KEY_SUBSCRIBERID
        var entity = cache[key] as CacheEntity?
        if (entity == null) {
            entity = CacheEntity(hasPermission)
            cache[key] = entity
        }
        if (!CacheEntity.isEntityInvoked(entity)
            || (hasPermission && !entity.permission)) {
            entity.permission = hasPermission
            entity.value = fetchSubscriberId()
        }
        return entity.value
    }

    @JvmStatic
    @Synchronized
    fun fetchMacFromInterface(ni: NetworkInterface): ByteArray? {
        val cacheKey = ASMPrivacyKeys.KEY_MAC_FROM_NETWORK_INTERFACE
        // Cache 不存在
        val cacheValue = getCachedValue(cacheKey)
        if (cacheValue == null) {
            var mac: ByteArray? = null
            try {
                // With nothing stored and a query made within the hour, this returns null, not an
                // empty array.
                if (!isCacheExpired(cacheKey)) {
                    return mac
                }
                saveTimestamp(cacheKey)
                // Only SocketException is caught; a null address is returned but not stored, so
                // the next try waits for expiry.
                mac = ni.hardwareAddress
            } catch (e: SocketException) {
            }
            if (mac != null) {
                // Bytes are stored as Base64 text to fit the string store, and the cached branch
                // below decodes the same encoding; from then on those bytes are returned
                // regardless of ni or age.
                DataStoreUtil.setString(cacheKey, String(Base64Codec.encode(mac)))
            }
            return mac
        }

        // 使用 Cache
        return Base64Codec.decode(cacheValue.toByteArray())
    }

    @JvmStatic
    fun isNewTaskIntent(intent: Intent): Boolean {
        // Masks the flags with FLAG_ACTIVITY_NEW_TASK, so other set bits do not affect the result.
        return intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0
    }

    @JvmStatic
    fun isCacheExpired(cacheKey: String): Boolean {
        // Example: a timestamp saved 30 minutes ago gives 1,800,000 ms elapsed, not over
        // 3,600,000, so the cache is fresh; at 61 minutes it is expired. Exactly one hour still
        // counts as fresh because the test is strictly greater.
        val expired = System.currentTimeMillis() - DataStoreUtil.getLong("${cacheKey}_Time") > Expired.DURATION
        logMessage("isOutTime key:$cacheKey isOutTime:$expired")
        return expired
    }

    @JvmStatic
    fun isMiliaoChannel(): Boolean {
        val switchConfig: ApiSwitchBase? = SwitchCache.switchConfig

        // DXApplication.instance must be set before this runs, since the !! throws otherwise.
        val channel = ChannelReader.getChannel(DXApplication.instance!!)
        val isPrivacySDKDefValueER = channel.startsWith("miliao_")
        // True only for a "miliao_" channel while isPrivacyNotAllowed() is true.
        val flag = isPrivacySDKDefValueER && isPrivacyNotAllowed()

        logMessage("hook \u94f6\u6cb3SDK getVirtualId \u88ab\u8c03\u7528   flag = $flag")
        return flag
    }
}
