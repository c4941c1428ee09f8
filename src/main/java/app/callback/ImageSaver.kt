/*
 * Starts saving a bitmap to the device gallery. It checks the storage or media permission, then
 * either requests that permission or hands the bitmap to a SaveImageTask running on a new thread.
 * The activity field is shared with SaveImageTask and ScanListener, which post result tasks onto
 * its UI thread directly or through notifyFailure. saveImage therefore sets it before any task
 * starts.
 */
package app.callback

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import bitmap.BitmapHolder
import callback.ImageSaverBase
import com.netease.core.util.ToastUtils

/**
 * 保存图片类
 */
class ImageSaver : ImageSaverBase() {
    /**
     * Set by saveImage; while it is null, notifyFailure and the success posts do nothing.
     */
    var activity: Activity? = null
    fun notifyFailure() {
        activity?.runOnUiThread(CallbackFlushTask())
    }

    @SuppressLint("KtWarning")
    fun saveImage(
        context: FragmentActivity,
        holder: BitmapHolder?
    ) {
        activity = context
        try {
            // Only the first entry is checked: READ_MEDIA_IMAGES on SDK 33 and above,
            // WRITE_EXTERNAL_STORAGE below.
            if (ContextCompat.checkSelfPermission(
                    context,
                    PERMISSIONS[0]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notifyFailure()
                ToastUtils.showToast("保存图片需要开启应用存储权限")
                ActivityCompat.requestPermissions(
                    context,
                    PERMISSIONS,
                    1
                )
            } else {
                val bitmap = holder?.bitmap
                // The millisecond timestamp keeps names distinct, e.g. 1234 gives Daxue1234.png.
                val title = java.lang.Long.toString(System.currentTimeMillis())
                val file = "Daxue$title.png"
                Thread(
                    SaveImageTask(
                        owner = this,
                        context = context,
                        bitmap = bitmap,
                        fileName = file
                    )
                ).start()
            }
        } catch (e: Exception) {
            // Exceptions are only printed; no failure is posted from here.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * SDK 33 及以上只需读取图片权限，以下需要存储读写权限
         */
        val PERMISSIONS = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                READ_MEDIA_IMAGES
            )
        } else {
            arrayOf(
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE
            )
        }
    }
}
