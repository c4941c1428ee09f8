package com.netease.daxue.util

import coil.request.ImageRequest
import com.netease.daxue.R

object ImageConfigHolder {
    /**
     * One shared block that shows the default thumbnail while loading and after a failed load.
     */
    val imageConfig: ImageRequest.Builder.() -> Unit = imageRequestConfig(R.drawable.ic_placeholder)
}

/** Uses the same drawable as placeholder and error image. */
private fun imageRequestConfig(drawableResId: Int): ImageRequest.Builder.() -> Unit = {
    placeholder(drawableResId)
    error(drawableResId)
}
