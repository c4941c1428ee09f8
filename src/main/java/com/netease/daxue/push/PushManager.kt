/*
 * Turns incoming push messages into system notifications, opens the system notification settings,
 * and registers the device with the push server. registerPush gathers user, device, stored push
 * ids and switch states into a PushRegisterModel. It serialises that with Gson, AES-encrypts and
 * Base64-encodes it, then posts it through the lazily built PushApi. Nothing is sent until enabled
 * is set true. notificationId is shared mutable state that showNotification advances on every
 * call.
 */
package com.netease.daxue.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.netease.ASMPrivacyUtil
import com.netease.core.util.ChannelReader
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.core.util.Logger2
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.BaseModel

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import analytics.events.DeviceIdentity
import config.AppHolder

object PushManager {

    /**
     * Its UTF-8 bytes become the AES key in registerPush, so their count must be 16, 24 or 32,
     * otherwise cipher.init throws and the catch there leaves the payload unencrypted.
     */
    private val apiKey by lazy { "YOUR_AES_KEY_16B" }
    // -Ddaxue.push.server=http://host:port points the registration at another server (the stand-in in stubs/pushserver).
    private val baseUrl by lazy { System.getProperty("daxue.push.server")?.takeIf { it.isNotEmpty() }?.let { it.trimEnd('/') + "/" } ?: "https://push.example/" }


    /**
     * Gate for registerPush: while false, registration returns at once and no request is built or
     * sent.
     */
    var enabled = false

    /**
     * Needs DXApplication.instance to be set, or the !! throws; the result feeds the sysSwitch
     * field of the registration payload.
     */
    fun isNotificationEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(DXApplication.instance!!.applicationContext)
        return manager.areNotificationsEnabled()
    }

    /**
     * Tries the per-app notification settings screen first; if building or starting that intent
     * throws, isOpen is cleared and the app details screen is opened instead. A null activity does
     * nothing.
     */
    fun openNotificationSettings(activity: Activity?) {
        if (activity == null) return
        var isOpen = true
        try {
            val localIntent = Intent()
            localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            localIntent.putExtra(
                "android.provider.extra.CHANNEL_ID",
                DXApplication.instance!!.applicationInfo.uid
            )
            localIntent.putExtra("app_package", activity.packageName)
            localIntent.putExtra("app_uid", DXApplication.instance!!.applicationInfo.uid)
            if ("MI 6" == Build.MODEL) {// special handling for MI 6
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", activity.packageName, null)
                localIntent.data = uri
                localIntent.action = "com.android.settings/.SubSettings"
            }
            activity.startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            isOpen = false
        }
        // This fallback startActivity is outside the try, so an exception here reaches the caller.
        if (!isOpen) {
            val localIntentS = Intent()
            localIntentS.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity.packageName, null)
            localIntentS.data = uri
            activity.startActivity(localIntentS)
        }
    }

    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    var notificationId = 1

    init {
        // Reads the stored push switch; the value itself is not used
        DataStoreUtil.getBoolean("push_switch", false)
    }

    /**
     * Each call posts one notification whose tap opens PushActivity with the raw pushMessage under
     * "template_activity_data"; any exception is logged rather than thrown.
     */
    fun showNotification(context: Context?, bean: NotifyBean, pushMessage: String) {
        if (context == null) return
        try {
            var title = bean.title
            var content = bean.message
            // NEW_TASK is needed because the context passed in need not be an Activity.
            val intent = Intent(context, PushActivity::class.java)
            intent.putExtra("template_activity_data", pushMessage)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // For plain_text pushes the message becomes the title and typeID becomes the body
            // text.
            if ("plain_text" == bean.pushType) {
                title = bean.message
                content = bean.typeID
            }
            // Starting from 1, successive calls give 2, 3, …, 10, then 0, then 1 again, so only 11
            // ids are live and a later notification replaces the one sharing its id.
            // FLAG_UPDATE_CURRENT then also replaces that PendingIntent's extras.
            notificationId = if (notificationId < 10) {
                notificationId + 1
            } else {
                0
            }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android O and later require a channel; creating one whose id already exists does not
            // duplicate it, so it is done on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "PushMessageReceiver"
                val channel = NotificationChannel(
                    channelId,
                    "Campus Push",
                    NotificationManager.IMPORTANCE_LOW
                )
                manager.createNotificationChannel(channel)
                // From Android 12 a mutability flag is mandatory for PendingIntent creation, so
                // FLAG_IMMUTABLE is added only there.
                val intentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                val notice = Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_status)
                    .setColor(Color.parseColor("#114EFF"))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                    .setTicker(bean.message)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(PendingIntent.getActivity(
                        context,
                        notificationId,
                        intent,
                        intentFlag
                    ))
                    .build()
                manager.notify(notificationId, notice)
            } else {
                // Below O there are no channels, so the compat builder is used without a channel
                // id.
                val builder = NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_status)
                    .setColor(Color.parseColor("#114EFF"))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                    .setTicker(bean.message)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(PendingIntent.getActivity(
                        context,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    ))
                manager.notify(notificationId, builder.build())
            }
        } catch (e: Exception) {
            HclLogger.logError("PushManager", "notify error = ${e.message}", e)
        }
    }

    /**
     * Sends asynchronously; both callbacks only log, so a failed registration is not retried here.
     */
    fun registerPush() {
        if (!enabled) return
        val gson = Gson()
        val user = UserManager.getUser()
        val model = PushRegisterModel(
            passport = user?.account,
            deviceId = DeviceIdentity.getDeviceId(DXApplication.instance!!.applicationContext),
            version = "2.0.3",
            build = 203,
            // Mobile network operator derived from the IMSI prefix
            serviceProvider = try {
                AppHolder.getApplication().applicationContext
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A missing subscriber id yields "", a matching prefix picks "cm", "cu" or "ct",
                // any other prefix gives "", and any exception in this block also gives "".
                val imsi = ASMPrivacyUtil.getSubscriberId2() ?: ""
                if (imsi.isNotEmpty()) {
                    if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                        "cm"
                    } else if (imsi.startsWith("46001")) {
                        "cu"
                    } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                        "ct"
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            },
            model = Build.MODEL,
            channelId = ChannelReader.getChannel(DXApplication.instance!!.applicationContext),
            driverBrand = Build.BRAND,
            manufacturer = Build.MANUFACTURER,
            systemVersion = Build.VERSION.SDK,
            geId = DataStoreUtil.getString("push_geId", ""),
            pushId = DataStoreUtil.getString("push_pushId", ""),
            channelType = DataStoreUtil.getString("push_channelType", ""),
            sysSwitch = if (isNotificationEnabled()) 1 else 0,
            ifSwitch = 1,
            nightSwitch = if (DataStoreUtil.getBoolean("push_dont_trouble", true)) 1 else 0
        )
        val json = gson.toJson(model)
        HclLogger.i("PushManager", "json = $json")

        var encrypted: String? = null
        val key = apiKey
        try {
            // Needs a provider registered as "BC". If getInstance, init or doFinal throws, the
            // stack trace is printed and encrypted stays null.
            val cipher: Cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            val secretBytes = cipher.doFinal(json.toByteArray())
            encrypted = Base64.encodeToString(secretBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Base64.DEFAULT ends its output with a newline, and take(length - 1) drops that final
        // character: 45 characters become 44. coerceAtLeast keeps the count from going negative on
        // an empty string. A null encrypted gives a null body, yet the request is still enqueued.
        val s: String? = encrypted?.take(0.coerceAtLeast(encrypted.length - 1))
        val requestBody: RequestBody? = s?.toRequestBody()
        // The "daxue" path value makes the request a POST to
        // {baseUrl}media/push/register/android/daxue.
        pushApi.registerDevice("daxue", requestBody).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                HclLogger.i("PushManager", "onFailure   $call")
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                HclLogger.i("PushManager", "onResponse  $response")
            }
        })
    }

    @Keep
    data class PushRegisterModel(
        var passport: String? = null,
        var deviceId: String? = null,
        var version: String? = null,
        var build: Int? = null,
        var serviceProvider: String? = null,
        var model: String? = null,
        var channelId: String? = null,
        var driverBrand: String? = null,
        var manufacturer: String? = null,
        var location: String? = null,
        var systemVersion: String? = null,
        var manuOS: String? = null,
        var manuOSVersion: String? = null,
        var geId: String? = null,
        var pushId: String? = null,
        var channelType: String? = null,
        var sysSwitch: Int? = null,
        var ifSwitch: Int? = null,
        var nightSwitch: Int? = null
    ) : BaseModel()


    /**
     * The body is sent as given, here the Base64 ciphertext text, with no converter applied.
     */
    interface PushApi {
        @POST("media/push/register/android/{appKey}")
        fun registerDevice(
            @Path("appKey") appKey: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>
    }

    /**
     * Built on the first registerPush call, which also resolves baseUrl then; changing the system
     * property afterwards has no effect on this client.
     */
    private val pushApi by lazy {

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder().build()
            )
            .build()

        retrofit.create(PushApi::class.java)
    }


}
