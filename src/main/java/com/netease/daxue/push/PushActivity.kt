/*
 * Opened from a notification click. It reads the payload from the template_activity_data extra and
 * hands it to MainActivity as a NotifyBean under push_value, with action com.netease.push.action.
 * Then it finishes straight away.
 */
package com.netease.daxue.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.netease.core.util.Logger2
import com.netease.daxue.MainActivity

class PushActivity : Activity() {

    companion object{
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            val data = intent.getStringExtra("template_activity_data")
            if (!TextUtils.isEmpty(data)) {
                handlePushMessageByX(data!!)
            }
        }
        // finish is called whether or not a payload was present, so this activity does not stay on
        // screen.
        finish()
    }

    /**
     * 点击通知后的处理，跳转到主页面
     *
     * @param pushContent 通知代表的消息内容
     */
    private fun handlePushMessageByX(pushContent: String) {
        // A malformed payload still gives a bean, with fields left at their defaults, and
        // MainActivity is still started.
        val notifyBean = NotifyBean(pushContent)
        Logger2.LogUtils.logError("PushActivity", "data = $pushContent")
        Logger2.LogUtils.logError("PushActivity", notifyBean.toString())

        var intent = Intent()
        intent.action = "com.netease.push.action"
        intent.putExtra("push_value", notifyBean)

        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
    }

}
