/*
 * Renders one news entry as a white rounded card, with the title and time stacked on the left and
 * a cropped thumbnail loaded through Coil on the right. Tapping anywhere on the row calls onClick,
 * and a null title or time shows as empty text.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.util.ImageConfigHolder
import theme.AppTheme

// 新闻资讯列表项
@Composable
fun NewsItem(model: NewsItemModel, onClick: () -> Unit) {
    // The interaction source is remembered so it survives recomposition, and passing it with
    // indication = null means taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val theme = AppTheme.refreshTextStyle
    // Modifier order matters here. The first padding is the outer gap between cards, which stays
    // transparent but still clickable. The clip and white background then shape the card, and the
    // second padding insets the content inside it.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            .padding(horizontal = 18.dp, vertical = 4.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(horizontal = 18.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the fixed 105 dp image, and
        // the end padding keeps 18 dp between the text and the image.
        Column(
            modifier
            = Modifier
                .padding(end = 18.dp)
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is capped at two lines and the time below it at one, and each ends in an
            // ellipsis when it is too long.
            Text(
                text = model.title ?: "",
                color = theme.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(
                text = model.ptime ?: "",
                modifier = Modifier.padding(top = 8.dp),
                color = theme.textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,

                )
        }

        val context = LocalContext.current
        // The request is rebuilt on each recomposition from model.imgsrc, with the shared
        // ImageConfigHolder settings applied to the builder.
        val imageRequest =
            ImageRequest.Builder(context)
                .data(model.imgsrc)
                .apply(ImageConfigHolder.imageConfig)
                .build()

        // No content description is given. The 105 by 70 dp box is filled by cropping, and
        // imageBackground sits behind the picture, showing wherever it is not drawn.
        Image(
            rememberAsyncImagePainter(imageRequest),
            null,
            Modifier
                .size(105.dp, 70.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(theme.imageBackground),
            contentScale = ContentScale.Crop,
        )
    }
}
