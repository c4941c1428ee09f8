/*
 * Handles the "vibrate" call by running the device vibrator once for the requested duration, in
 * milliseconds. The API path depends on the SDK level, and the model field is read nowhere here.
 */
package com.netease.daxue.manager.web.protocol

import android.content.Context
import android.os.Build
import android.os.Vibrator
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.model.BaseModel
import oblaza.SchemeCallback

class VibrateProtocol(activity: FragmentActivity?) : WebProtocol<VibrateProtocol.Param> {
    override val key: String
        get() = "vibrate"

    data class Param(
        var model: String? = null,
        var duration: Int? = null
    ) : BaseModel()

    /**
     * Held as a Context only so the vibrator service can be looked up; it is null when there is no
     * activity.
     */
    val context: Context? = activity

    override fun handle(data: Param?, callback: SchemeCallback) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // VibrationEffect takes no duration of 0, and the old vibrate(0) does nothing either.
        if(vibrator==null || (data?.duration ?: 0) <= 0) return
        // API 26 and later take a one-shot effect from VibrationHelper; older versions use the
        // long-based vibrate call.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationHelper.createOneShot(data?.duration?.toLong() ?: 0))
        } else {
            vibrator.vibrate(data?.duration?.toLong() ?: 0)
        }
    }

    override fun paramType(): Class<Param> {
        return Param::class.java
    }
}
