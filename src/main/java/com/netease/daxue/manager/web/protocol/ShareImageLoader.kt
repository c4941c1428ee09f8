/*
 * Decodes a data-URI style Base64 image off the main thread and passes it to
 * ShareProtocol.shareBitmap. If nothing can be decoded, the bundled R.mipmap.img is used instead.
 */
package com.netease.daxue.manager.web.protocol

import android.graphics.BitmapFactory
import android.util.Base64
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.share.ShareFromWebModel

class ShareImageLoader(private val protocol: ShareProtocol, private val model: ShareFromWebModel?) :
    Runnable {

    override fun run() {
        var bitmap =
            BitmapFactory.decodeResource(DXApplication.instance!!.resources, R.mipmap.img)
        try {
            // Takes the text after the first comma, so "data:image/png;base64,xyz" gives "xyz".
            // Without a comma nothing is decoded and the fallback stays.
            model?.image?.split(",")?.getOrNull(1)?.let {
                val decode = Base64.decode(it, Base64.DEFAULT)
                // decodeByteArray returns null for undecodable bytes, which replaces the fallback
                // with null.
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        protocol.shareBitmap(model, bitmap)
    }
}
