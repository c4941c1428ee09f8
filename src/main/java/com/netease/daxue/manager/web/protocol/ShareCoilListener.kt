/*
 * Coil listener used by ShareProtocol for URL images. A successful load is converted to a Bitmap
 * and passed to shareBitmap with shareModel. A failure is reported through the protocol's
 * listener, and start and cancel are ignored.
 */
package com.netease.daxue.manager.web.protocol

import androidx.core.graphics.drawable.toBitmap
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.netease.daxue.share.ShareFromWebModel

class ShareCoilListener(
    private val protocol: ShareProtocol,
    private val model: ShareFromWebModel?,
    private val shareModel: ShareFromWebModel?
) :
    ImageRequest.Listener {
    override fun onCancel(request: ImageRequest) {}

    override fun onError(request: ImageRequest, error: ErrorResult) {
        // The when has only an else branch, so every type reports failure.
        when (model?.type) {
            else -> protocol.listener.onFailure()
        }
    }

    override fun onStart(request: ImageRequest) {}

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        // toBitmap draws a non-bitmap drawable into a new Bitmap.
        val bitmap = result.drawable.toBitmap()
        protocol.shareBitmap(shareModel, bitmap)
    }
}
