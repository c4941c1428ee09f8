/*
 * Renders the settings screen inside TitleBarPage as a padded, card-colored backdrop holding one
 * rounded, bordered group of two 55dp rows with thin dividers. Tapping the first row asks the
 * navigation object from LocalNavigation to open the route "push_setting_page". The second row
 * only displays a version label. The only state kept is the remembered interaction source for the
 * tap.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

@Composable
fun SettingPage() {
    // Read from the composition local, so SettingPage must be composed under a provider of
    // LocalNavigation; the click lambda below captures this value.
    val navigation = LocalNavigation.current

    TitleBarPage(title = "设置") {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.shared.colorCard)
                .padding(18.dp)
        ) {
            // clip comes before border and background so the background is cut to the same 10dp
            // corners the border draws; with background first, square corners would show under the
            // rounded stroke.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        0.5.dp,
                        color = AppTheme.shared.colorStroke,
                        RoundedCornerShape(10.dp)
                    )
                    .background(color = AppTheme.shared.colorBg)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            interactionSource = remember {
                                MutableInteractionSource()
                            }) {
                            // The route string must match the name the navigation host uses for
                            // the push settings page.
                            navigation.navigateTo("push_setting_page")
                        }
                        .fillMaxWidth()
                        .height(55.dp)
                        .padding(horizontal = 18.dp)
                ) {
                    // weight(1f) gives the label all remaining width, which pushes the arrow image
                    // to the right edge.
                    Text(text = "推送设置", modifier = Modifier.weight(1f), fontSize = 15.sp)
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_arrow_right_1
                        ),
                        contentDescription = "推送设置"
                    )
                }

                // The horizontal padding insets the divider by 18dp on each side, matching the row
                // padding so the line lines up with the text.
                Divider(
                    color = AppTheme.shared.colorSecondaryText,
                    thickness = 0.3.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp)
                )
                // Unlike the row above, this row has no clickable modifier, so it only displays
                // information.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp)
                        .padding(horizontal = 18.dp)
                ) {
                    Text(text = "当前版本", modifier = Modifier.weight(1f), fontSize = 15.sp)
                    // The version text is a literal, so it changes only when this line is edited.
                    Text(text = "2.0.3", fontSize = 12.sp)
                }
                // This divider sits under the last row, still inside the bordered group.
                Divider(
                    color = AppTheme.shared.colorSecondaryText,
                    thickness = 0.3.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp)
                )
            }
        }
    }
}
