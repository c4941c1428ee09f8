/*
 * Renders a full-size empty-state screen: a centered column with a 100 dp image, a description
 * line and, when a handler is given, an outlined button. The background, text colour and button
 * outline all come from AppTheme.refreshTextStyle, so the page follows that shared style.
 */
package com.netease.daxue.compose.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import theme.AppTheme

/**
 * Every parameter has a default, so a bare NoDataPage() shows the bundled no_data drawable and the
 * default description with no button; image must be a drawable resource ID.
 */
@Composable
fun NoDataPage(
    desc:String="暂无数据",
    @DrawableRes image: Int = R.drawable.no_data,
    onClick: (() -> Unit)? = null
) {
    // fillMaxSize with Center alignment keeps the column in the middle of all the space the parent
    // offers.
    Box(
        modifier = Modifier.fillMaxSize().background(AppTheme.refreshTextStyle.background),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(id = image),
                contentDescription = null,
                modifier = Modifier.size(100.dp)
            )
            // TextAlign.Center matters only when desc wraps onto several lines; the 24 dp top
            // padding separates it from the image.
            Text(
                text = desc,
                modifier = Modifier.padding(top = 24.dp),
                color = AppTheme.refreshTextStyle.textColor,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // The retry button is only shown when a click handler is supplied
            onClick?.let {
                // Padding comes before size in the chain, so the 25 dp gap sits outside the 96 by
                // 36 dp button; the 18 dp corner radius is half that height, giving fully round
                // ends.
                OutlinedButton(
                    onClick = it,
                    modifier= Modifier.padding(top = 25.dp).size(width = 96.dp, height = 36.dp),
                    shape= RoundedCornerShape(18.dp),
                    border = BorderStroke(1.dp, AppTheme.refreshTextStyle.outline)
                ) {
                    // The label is shared through refreshButtonContent, called inside the button's
                    // content slot.
                    refreshButtonContent()
                }
            }
        }
    }
}
