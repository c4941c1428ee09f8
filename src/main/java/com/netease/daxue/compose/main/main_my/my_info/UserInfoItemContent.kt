/*
 * Draws the user-info card for a lazy list item as a rounded, theme-coloured column. The card
 * holds an avatar row and a nickname row, separated by a thin divider. The avatar comes from the
 * AsyncImagePainter passed in. The nickname is read from the State holder during composition, so a
 * change to that state recomposes the card.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import com.netease.daxue.model.UserModel
import theme.AppTheme

/**
 * UserInfo base content
 * @param painter user avatar
 * @param userInfo user info
 */
internal class UserInfoItemContent(
    private val painter: AsyncImagePainter,
    private val userInfo: State<UserModel?>,
) {

    /**
     * This is an extension on LazyItemScope, so it can only be called from a lazy list item block,
     * although the body never uses the receiver.
     */
    @Composable
    fun LazyItemScope.Content() {
        val colors = AppTheme.colors
        // Modifier order matters here. Clip comes before background so the fill gets 10.dp rounded
        // corners, and padding comes last so the 18.dp inset sits inside the coloured area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(colors.background)
                .padding(horizontal = 18.dp)
        ) {
            // The fixed 62.dp height leaves about 10.dp above and below the centred 42.dp avatar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "头像",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A 40.dp corner radius is more than half of the 42.dp side, so the clip renders
                // as a circle. The white background shows behind transparent or still-loading
                // images.
                Image(
                    painter = painter,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(42.dp)
                        .clip(RoundedCornerShape(40.dp))
                        .background(Color.White, RectangleShape)
                )
            }
            Divider(
                color = colors.divider,
                thickness = 0.3.dp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "昵称",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A null user or null nickname shows an empty string instead.
                Text(
                    text = userInfo.value?.nickname ?: "",
                    fontSize = 12.sp
                )
            }
        }
    }
}
