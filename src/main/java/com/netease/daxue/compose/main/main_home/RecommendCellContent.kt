/*
 * Draws one special-recommendation cell inside a ConstraintLayout scope handed in by the caller.
 * The cell has a bold name, a smaller secondary tip line, an arrow icon and an image loaded
 * through Coil. Each child takes its position from a constraint object held with remember. When
 * the model or one of its fields is null, the texts show as empty strings and the image falls back
 * to a placeholder drawable.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.model.SpecialRecommend
import theme.AppTheme

class RecommendCellContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val model: SpecialRecommend?,
    private val changed:Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The enclosing ConstraintLayout resets the scope before this content runs and tracks
        // helper changes itself.
        val (vTitle, vTitle1, vIntoIcon, vImgIcon) = scope.createRefs()

        Text(
            text = model?.name ?: "",
            modifier = with(scope) { Modifier.constrainAs(vTitle, remember { StartPaddingConstraint() }) },
            color = AppTheme.refreshTextStyle.primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )

        Text(
            text = model?.nameTips ?: "",
            modifier = with(scope) { Modifier.constrainAs(vTitle1, remember(vTitle) { BelowTitleConstraint(vTitle) }) },
            color = AppTheme.refreshTextStyle.secondaryText,
            fontSize = 10.sp,
            maxLines = 1
        )

        Image(
            painter = painterResource(R.drawable.ic_arrow_right_1),
            contentDescription = "进入",
            modifier = with(scope) { Modifier.constrainAs(vIntoIcon, remember(vTitle) { TitleEdgeConstraint(vTitle) }) }
        )

        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(model?.image ?: R.drawable.ic_placeholder)
                    .build()
            ),
            contentDescription = "进入",
            modifier = with(scope) { Modifier.constrainAs(vImgIcon, remember { BottomEndConstraint() }) },
            contentScale = ContentScale.FillWidth
        )


    }

}
