/*
 * Keeps process-wide state in one Kotlin object: the Application, account provider, version,
 * header interceptor, base URL, API class and the login product and key strings. The fields are
 * plain properties with no synchronization of their own, and lock is a shared monitor object for
 * callers that need one. Several read-only properties and @JvmStatic functions expose the same
 * values under other names, mainly for Java callers. Config and getUserId read the state at each
 * call rather than copying it.
 */
package config

import account.AccountProvider
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.netease.daxue.manager.UserManager
import okhttp3.Interceptor

/**
 * Process-wide holder of the application and its network/login settings.
 * DXApplication fills it at construction; PrivacyStrategyManager fills the URS fields.
 */
object AppHolder {

    @JvmField
    val lock = Any()

    /**
     * Null until app is assigned; every read through app checks it.
     */
    private var mApplication: Application? = null

    /** The application; reading it before DXApplication set it throws. */
    @JvmStatic
    var app: Application
        get() = mApplication ?: throw NullPointerException("mApplication is null")
        set(value) {
            mApplication = value
        }

    /**
     * The JVM getter is renamed to application() because the function below already takes the name
     * getApplication().
     */
    @get:JvmName("application")
    val application: Application
        get() = app

    @JvmStatic
    fun getApplication(): Application = app

    @JvmStatic
    val context: Context
        get() = app

    @JvmStatic
    var account: AccountProvider? = null

    @JvmStatic
    var version: String = ""

    val versionName: String
        get() = version

    @JvmStatic
    var headerInterceptor: Interceptor? = null

    val interceptor: Interceptor?
        get() = headerInterceptor

    @JvmStatic
    var baseUrl: String? = null

    @JvmStatic
    var apiClass: Class<*>? = null

    /** URS login product id. */
    @JvmStatic
    var product: String? = null

    val ursProduct: String?
        get() = product

    @JvmStatic
    var serverPublicKey: String? = null

    @JvmStatic
    var clientPrivateKey: String? = null

    /** App-level settings read by the analytics core. */
    class Config {
        /** No key is configured here; the analytics initializer uses its own. */
        val appKey: String? = null

        /** Whether the app is a debuggable build. */
        val isDebug: Boolean
            get() = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        val appVersion: String
            get() = version
    }

    @JvmStatic
    val config = Config()

    /**
     * Java callers get the object itself, the same instance as AppHolder.INSTANCE.
     */
    @JvmStatic
    fun getInstance(): AppHolder = this

    /** Id of the signed-in user, null when nobody is signed in. */
    fun getUserId(): String? = UserManager.getUser()?.userId?.toString()
}
