/*
 * Routes push-layer callbacks. Registration ids are saved with DataStoreUtil, and then
 * PushManager.registerPush runs. Pass-through messages are parsed and shown as notifications.
 * Notification clicks from CHANNEL_XM are sent to PushActivity through the template_activity_data
 * extra.
 */
package com.netease.daxue.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.netease.ASMPrivacyUtil
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.DXApplication
import app.push.PushCallback as PushEventCallback

/**
 * 三方推送服务回调，用于接收推送平台返回的pushId、透传消息以及通知点击
 */
class PushCallback : PushEventCallback {

  /**
   * 接收推送平台返回的pushId
   *
   * platform 为 "CHANNEL_GT" 时保存个推返回的pushId，其他平台保存渠道类型和pushId，然后重新注册推送
   */
  override fun onRegistrationIdReceived(
    context: Context, platform: String?, pushId: String
  ) {
    Log.i(
      "PushCallback",
      "PushCallback  onReceivePushId       platform=$platform  pushId=$pushId"
    )
    if (platform == "CHANNEL_GT") {
      DataStoreUtil.setString("push_geId", pushId)
    } else {
      // An unknown or null platform saves an empty channel type, but the pushId is still saved.
      val channelType: String = when (platform) {
        "CHANNEL_OPPO" -> "oppo"
        "CHANNEL_VIVO" -> "vivo"
        "CHANNEL_HW" -> "huawei"
        "CHANNEL_XM" -> "xiaomi"
        else -> ""
      }
      DataStoreUtil.setString("push_channelType", channelType)
      DataStoreUtil.setString("push_pushId", pushId)
    }
    // Runs after the id is saved, for every platform including CHANNEL_GT.
    PushManager.registerPush()
  }

  /**
   * 接收推送平台透传的消息
   */
  override fun onPassThroughMessageReceived(
    context: Context, platform: String?, pushMessage: String
  ) {
    Log.i(
      "PushCallback",
      "PushCallback  onReceivePushMessage  platform=$platform  message=$pushMessage"
    )

    // The message is parsed before the platform check, so messages from other platforms are parsed
    // and then dropped.
    val notifyBean = NotifyBean(pushMessage)
    // 只处理个推透传的消息
    if (platform == "CHANNEL_GT") {
      PushManager.showNotification(context, notifyBean, pushMessage)
    }
  }

  /**
   * 点击通知时回调
   * onClickNotification
   * @param platform 平台标识，为 "CHANNEL_XM" 时打开 PushActivity 处理消息
   */
  override fun onNotificationClicked(context: Context?, platform: String?, message: String?) {
    Log.i(
      "PushCallback",
      "PushCallback  onClickNotification   platform=$platform  message=$message  context = $context"
    )

    // Clicks from any other platform are only logged.
    when (platform) {
      "CHANNEL_XM" -> {
        // This uses the application context, so the intent carries FLAG_ACTIVITY_NEW_TASK to start
        // outside an activity. A null message is sent as an empty string, which PushActivity
        // skips.
        val appContext: Context = DXApplication.instance!!
        val intent = Intent(appContext, PushActivity::class.java)
        intent.putExtra("template_activity_data", message ?: "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (appContext !is Activity && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        appContext.startActivity(intent)
      }
    }
  }

}
