/*
 * Shows a school's logo as a 46 dp circular badge with a 1 dp themed border. The image is loaded
 * asynchronously through Coil from school.logo, or from a bundled placeholder drawable when that
 * is null, and ImageConfigHolder may adjust each request before it is built. The result is cropped
 * to fill a circle inset 2 dp inside the border.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.model.School
import com.netease.daxue.util.ImageConfigHolder
import theme.AppTheme

@Composable
fun SchoolLogo(
    school: School
) {
    // Order matters: size, clip, border, then padding, so the border rings the full 46 dp circle
    // and the image gets the remaining 42 dp.
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(CircleShape)
            .border(BorderStroke(1.dp, AppTheme.refreshTextStyle.border), CircleShape)
            .padding(2.dp),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        // Fall back to a bundled image when the school has no logo
        val data = school.logo ?: R.drawable.ic_placeholder
        // Coil accepts a drawable resource ID as request data, so the placeholder fallback uses
        // the same request path as a real logo.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context).data(data).apply {
                // apply hands the builder to imageConfig before build(), so any settings it adds
                // end up in the request.
                ImageConfigHolder.imageConfig(this)
            }.build()
        )
        // Crop fills the 42 dp area and cuts off overflow; this inner clip is needed because the
        // Box's clip only rounds the outer 46 dp edge.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
