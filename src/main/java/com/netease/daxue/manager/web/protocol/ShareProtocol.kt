/*
 * Handles the "share" web call by getting a bitmap according to imageType. Type 0 uses the bundled
 * resource, type 1 loads a URL with Coil through ShareCoilListener, and type 2 decodes Base64 on a
 * worker thread through ShareImageLoader; all three paths end in shareBitmap. For models of type
 * 5, shareBitmap writes the bitmap to a PNG in the external cache and passes it to ImageSaver. The
 * SchemeCallback from the latest handle call is kept so listener can answer 1 on success and 2 on
 * failure.
 */
package com.netease.daxue.manager.web.protocol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import bitmap.BitmapHolder
import callback.CallbackRegistry
import callback.ResultCallback
import coil.Coil
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.share.ShareFromWebModel
import app.callback.ImageSaver
import oblaza.SchemeCallback
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareProtocol(private val activity: FragmentActivity?) : WebProtocol<ShareFromWebModel> {

    /**
     * Both fields are replaced on every shareBitmap call, and shareData stays null unless the
     * model type is 5.
     */
    var shareImage: BitmapHolder? = null
    var shareData: ImageSaver? = null
    /**
     * Overwritten by each handle call, so results reach only the most recent caller.
     */
    private var callback: SchemeCallback? = null

    val listener = object : ResultCallback {
        override fun onFailure() {
            callback?.onSuccess(2)
        }

        override fun onSuccess() {
            callback?.onSuccess(1)
        }
    }

    override fun handle(param: ShareFromWebModel?, callback: SchemeCallback?) {
        val model = param as ShareFromWebModel?
        this.callback = callback
        // A null model or imageType, or any value other than 0 to 2, does nothing and never
        // answers the callback.
        model?.imageType?.apply {
            when (this) {
                0 -> {//0资源图片 1url 2 Base64
                    val bitmap =
                        BitmapFactory.decodeResource(DXApplication.instance!!.resources, R.mipmap.img)
                    shareBitmap(model, bitmap)
                }
                1 -> {
                    activity?.apply {
                        model?.let {
                            val imageLoader = Coil.imageLoader(this)
                            val request =
                                ImageRequest.Builder(this).apply {
                                    data(it.image)
                                    listener(ShareCoilListener(this@ShareProtocol, it, it))
                                }.let { builder -> builder.build() }

                            imageLoader.enqueue(request)
                        }
                    }
                }
                2 -> {
                    // shareBitmap is then called from the new thread rather than the main thread.
                    model?.let { Thread(ShareImageLoader(this@ShareProtocol, it)).start() }
                }
                else -> {

                }
            }
        }
    }

    fun shareBitmap(model: ShareFromWebModel?, bitmap: Bitmap?) {
        shareImage = BitmapHolder(bitmap)
        shareData = if (model?.type == 5) ImageSaver() else null

        // The work waits until the activity is at least CREATED; with a null activity it is
        // skipped.
        activity?.lifecycleScope?.launchWhenCreated {
            if (shareData != null && shareImage != null) {
                val dir = File(DXApplication.instance!!.externalCacheDir, "share").apply {
                    if (!exists()) mkdir()
                }
                // Every share writes to the same share.png path.
                val file = File(dir, "share.png").absolutePath
                shareImage?.run {
                    // A null or recycled bitmap is not written; instead any existing share.png is
                    // deleted.
                    if (this.bitmap?.isRecycled == false) {
                        try {
                            val fileOutputStream = FileOutputStream(file)
                            // PNG is lossless, so the quality value 80 is ignored.
                            this.bitmap!!.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)
                            fileOutputStream.flush()
                            fileOutputStream.close()
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else if (file != null) {
                        File(file).delete()
                    }
                }
                CallbackRegistry.shared.callbacks.run {
                    // The contains check means repeated shares register listener only once.
                    if (!contains(listener)) {
                        add(listener)
                    }
                }
                // The !! rests on the null check at the start of this block.
                shareData?.saveImage(activity, shareImage!!)
            }
        }
    }

    override val key: String
        get() = "share"

    override fun paramType() = ShareFromWebModel::class.java
}
