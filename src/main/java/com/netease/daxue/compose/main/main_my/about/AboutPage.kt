/*
 * Draws a static "About" screen inside a titled page. It shows a rounded card with the app icon, a
 * version label and five tappable rows, each opening a fixed web document through the navigation
 * object, plus a version-and-channel line at the bottom. All colours come from one theme style
 * object read at composition time. There is no state of its own: each row only remembers an
 * interaction source, and taps go straight to navigateToWeb.
 */
package com.netease.daxue.compose.main.main_my.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.core.util.ChannelReader
import com.netease.daxue.R
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

/**
 * Takes no parameters. The navigation handler comes from a composition local, so this must be
 * composed under a provider of LocalNavigation.
 */
@Composable
fun AboutPage() {
    // Read once here, outside the click lambdas, because composition locals can only be read
    // during composition and not inside a click callback.
    val navigation = LocalNavigation.current
    // The content lambda fills the area below the title bar that TitleBarPage provides, titled
    // "关于我们".
    TitleBarPage(title = "关于我们") {
        // The style supplies every colour below (background, card, border, divider, text,
        // subtitle, version), so one theme switch restyles the whole page.
        val style = AppTheme.refreshTextStyle
        // Has two children, so SpaceBetween pins the card to the top and the version text to the
        // bottom, with the free height left between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(style.background)
                .padding(18.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // clip comes before background so the card fill gets rounded corners. The border
            // reuses the same 10dp shape so its outline follows them. Bottom padding is 0 because
            // the last row's own bottom padding closes the card.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(style.cardBackground)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .border(0.5.dp, style.borderColor, RoundedCornerShape(10.dp))
                    .padding(18.dp, 18.dp, 18.dp, 0.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding of 25dp above and 6dp below puts space between the icon and the card top
                // and keeps it close to the version label.
                Image(
                    painter = painterResource(id = R.mipmap.ic_launcher_60),
                    contentDescription = "Logo",
                    modifier = Modifier.padding(0.dp, 25.dp, 0.dp, 6.dp)
                )
                // The 40dp bottom padding separates the icon block from the first divider and the
                // list of rows.
                Text(
                    text = stringResource(id = R.string.version_name),
                    color = style.subtitleColor,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 40.dp)
                )
                // Each of the five rows has a divider above it and none below it, so the last row
                // ends the card without a line.
                Divider(
                    color = style.dividerColor
                )
                // Each row remembers its own MutableInteractionSource, and with indication = null
                // a tap shows no ripple or highlight. The whole full-width row, not only the text,
                // takes the tap. SpaceBetween pushes the label to the left and the arrow to the
                // right.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 16.dp, 0.dp, 16.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // Passes a fixed document address, so the row always opens the same
                            // page whatever the app state.
                            navigation.navigateToWeb("https://docs.example/offline/loginagreement.html")
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Row labels use textColor at 15sp. The version label above uses subtitleColor
                    // at 12sp, so the rows stand out from it.
                    Text(
                        text = "用户协议",
                        color = style.textColor,
                        fontSize = 15.sp
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.arrow_right1),
                        contentDescription = "用户协议"
                    )
                }
                Divider(
                    color = style.dividerColor
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 16.dp, 0.dp, 16.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            navigation.navigateToWeb("https://docs.example/offline/privacypolicy.html")
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "隐私政策",
                        color = style.textColor,
                        fontSize = 15.sp
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.arrow_right1),
                        contentDescription = "隐私政策"
                    )
                }
                Divider(
                    color = style.dividerColor
                )
                // This row and the two after it use 18dp bottom padding where the first two rows
                // use 16dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 16.dp, 0.dp, 18.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            navigation.navigateToWeb("https://docs.example/offline/privacypolicychild.html")
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "儿童隐私政策",
                        color = style.textColor,
                        fontSize = 15.sp
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.arrow_right1),
                        contentDescription = "隐私政策"
                    )
                }
                Divider(
                    color = style.dividerColor
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 16.dp, 0.dp, 18.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            navigation.navigateToWeb("https://docs.example/offline/appsdklist.html")
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "个人信息共享清单",
                        color = style.textColor,
                        fontSize = 15.sp
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.arrow_right1),
                        contentDescription = "示例应用个人信息共享清单"
                    )
                }
                Divider(
                    color = style.dividerColor
                )
                // This is the last row in the card. Its 18dp bottom padding stands in for the
                // card's zero bottom padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 16.dp, 0.dp, 18.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            navigation.navigateToWeb("https://docs.example/offline/competencenote.html")
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "应用权限申请与使用情况说明",
                        color = style.textColor,
                        fontSize = 15.sp
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.arrow_right1),
                        contentDescription = "示例应用应用权限申请与使用情况说明"
                    )
                }
            }
            // The version string here is a literal and does not come from R.string.version_name,
            // so the two can differ. The second line is whatever ChannelReader returns for the
            // current context, read on each composition, and TextAlign.Center centres both lines.
            Text(
                text = "version 2.0.3 build 203\n${ChannelReader.getChannel(LocalContext.current)}",
                color = style.versionColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
