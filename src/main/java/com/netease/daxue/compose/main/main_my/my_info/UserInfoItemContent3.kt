/*
 * Draws one card in the "my info" list: a phone-number row, a thin divider, and an
 * account-cancellation row that navigates when tapped. The class keeps an AppNavigator and a State
 * holding the user model, and its invoke operator builds the Compose UI from them. Because invoke
 * reads the State's value during composition, the phone text redraws whenever that state changes.
 * Tapping the cancellation row calls a UserCloseNavigation handler that is built from the same
 * navigator.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import theme.AppTheme

/**
 * Because invoke is an operator, callers can call an instance like a composable function and pass
 * the lazy item scope.
 */
internal class UserInfoItemContent3(
    private val navigate: AppNavigator, private val userInfo: State<UserModel?>
) {
    // Content of the lazy list item showing the phone number and the account cancellation entry
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The order of modifiers matters here. The 12dp top padding comes before the clip and
        // background, so it is a gap outside the card. The 18dp side padding comes after them, so
        // it is inset inside the rounded, themed card.
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    top = 12.dp,
                )
                .clip(RoundedCornerShape(10.dp))
                .background(
                    AppTheme.refreshTextStyle.background
                )
                .padding(
                    start = 18.dp,
                    end = 18.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 手机号
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 0.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 16.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "手机号",
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
                // If the user model is null, the row shows empty text and does not crash.
                Text(
                    text = userInfo.value?.phone ?: "",
                    fontSize = 12.sp
                )
            }
            // 分割线
            Divider(
                color = AppTheme.refreshTextStyle.divider,
                thickness = 0.3.dp,
                startIndent = 0.dp
            )

            // 账号注销
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 0.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 16.dp,
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(navigate) { UserCloseNavigation(navigate) }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row's clickable modifier has no indication, so a tap gives no ripple. Its
                // onClick is remembered with navigate as the key, so the handler is rebuilt only
                // when the navigator instance changes.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = "账号注销",
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
                // The label above has weight 1f and takes all the leftover width. That pushes this
                // text and the arrow icon to the right edge of the row.
                Text(
                    text = "立即注销",
                    color = AppTheme.refreshTextStyle.primary,
                    fontSize = 12.sp
                )
                // The content description reuses the row label, so accessibility services read
                // this arrow as the cancellation entry.
                Image(
                    modifier = Modifier.padding(start = 6.dp),
                    painter = painterResource(R.mipmap.ic_more),
                    contentDescription = "账号注销"
                )
            }
        }
    }
}
