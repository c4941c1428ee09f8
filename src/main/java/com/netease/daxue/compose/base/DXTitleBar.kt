/*
 * Builds the app's title bars and a page layout that puts a title bar above a content area.
 * DXBaseTitleBar paints the background and adds a top spacer whose height comes from LocalDp.
 * DXBackTitle adds a back icon that calls the current navigation's goBack. DXTitleBar places a
 * bold title beside an action slot. DXTitleBarPage wraps the bar and content in BasePage, and its
 * string overload builds a DXTitleBar and passes it on to the slot overload.
 */
package com.netease.daxue.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.navigation.LocalDp
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

@Composable
fun DXBackTitle(content: @Composable BoxScope.() -> Unit = {}) {
    val navigation = LocalNavigation.current
    DXBaseTitleBar {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Indication is null, so a tap on back shows no ripple. The padding comes after
            // clickable, so the padded 18dp/10dp margin also counts as part of the touch target.
            Image(
                painterResource(R.mipmap.ic_back),
                "返回",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { navigation.goBack() },
                    )
                    .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 10.dp),
            )
            // Caller content is laid out to the right of the back icon, in the same vertically
            // centered row.
            Box { content() }
        }
    }
}

@Composable
fun DXBaseTitleBar(color: Color = AppTheme.colors.grey12, content: @Composable BoxScope.() -> Unit = {}) {
    Column(modifier = Modifier.background(color).fillMaxWidth().wrapContentHeight()) {
        // This empty spacer sits above the content inside the colored column, so the background
        // color also fills the reserved top strip.
        Box(modifier = Modifier.fillMaxWidth().height(LocalDp.current))
        Box { content() }
    }
}

@Composable
fun DXTitleBar(title: String? = "null", actionContent: @Composable RowScope.() -> Unit = {}) {
    DXBackTitle {
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null title is shown as an empty string rather than failing.
            Text(
                title ?: "",
                modifier = Modifier.weight(1f),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Even with no actions, the slot keeps a width of at least 54dp.
            Row(modifier = Modifier.widthIn(min = 54.dp), verticalAlignment = Alignment.Top) {
                actionContent()
            }
        }
    }
}

@Composable
fun DXTitleBarPage(
    titleBar: @Composable BoxScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
) {
    BasePage {
        Column(modifier = Modifier.fillMaxSize()) {
            Box { titleBar() }
            // Weight 1f gives the content all the height left over after the title bar has been
            // measured.
            Box(
                modifier =
                    Modifier.weight(1f)
                        .background(AppTheme.colors.backgroundPrimary),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

@Composable
fun DXTitleBarPage(
    title: String = "",
    actionContent: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
) {
    DXTitleBarPage(titleBar = { DXTitleBar(title, actionContent) }, content = content)
}
