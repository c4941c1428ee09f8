/*
 * Builds page scaffolds in Compose from a status-bar spacer, an optional 48dp title bar and a
 * content slot stacked in a Column inside BasePage. Every TitleBarPage overload turns a null title
 * into an empty string and ends in the four-argument overload. That overload lays out a back icon,
 * a title, trailing actions and a bottom divider in a ConstraintLayout. The overloads without a
 * back handler call goBack on the navigation read from LocalNavigation. The status strip in
 * TitleBar takes its height from LocalDp, which an ancestor composition has to provide.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.netease.core.util.HclLogger
import com.netease.daxue.R
import com.netease.daxue.navigation.LocalDp
import com.netease.daxue.navigation.LocalNavigation

import theme.AppTheme

/**
 * Reserves the status-bar height with an empty Box whose only size comes from statusBarsPadding,
 * so its height is the top inset rather than the LocalDp value. The log line runs on every
 * recomposition of this function.
 */
@Composable
fun NoTitleBar() {
    Box(
        Modifier
            .statusBarsPadding()
    )
    HclLogger.d("stateBar height", LocalDp.current.toString())
}

/**
 * Places the caller's content at the top-start, directly under the status-bar spacer, with no
 * title bar in between.
 */
@Composable
fun NoTitleBarPage(content: @Composable BoxScope.() -> Unit) {
    BasePage(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth()) {
            NoTitleBar()
            Box(contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }
}

/**
 * Paints a full-width strip as tall as LocalDp in stateBarColor, then a fixed 48dp white box that
 * holds the bar content, so the total height is LocalDp plus 48dp.
 */
@Composable
fun TitleBar(stateBarColor: Color = AppTheme.refreshTextStyle.statusBarColor, content: @Composable BoxScope.() -> Unit) {
    Column {
        Box(
            Modifier
                .fillMaxWidth()
                .background(stateBarColor)
                .height(LocalDp.current)
        )
        HclLogger.d("stateBar height", LocalDp.current.toString())
        Box(Modifier.height(48.dp).background(Color.White), contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

/**
 * Passes an empty action slot, so no trailing actions are drawn.
 */
@Composable
fun TitleBarPage(title: String? = null, backClick: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    TitleBarPage(title ?: "", backClick, {}, content)
}

@Composable
fun TitleBarPage(title: String = "", backClick: () -> Unit, actionContent: @Composable RowScope.() -> Unit, content: @Composable BoxScope.() -> Unit) {
    BasePage(Modifier
        .fillMaxWidth()
        .fillMaxHeight()) {
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
            TitleBar{
                ConstraintLayout(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()) {
                    // The four references tie each child to its own constraint block below; all
                    // vertical links go to the parent, so children are centred in the 48dp bar.
                    val (backIcon, titleRef, actions, divider) = createRefs()

                    // Remembered so the same interaction source survives recomposition; together
                    // with indication = null, a tap shows no ripple.
                    val source = remember { MutableInteractionSource() }
                    Image(
                        painterResource(id = R.mipmap.ic_back ),
                        contentDescription = "返回",
                        modifier = Modifier
                            .constrainAs(backIcon) {
                                start.linkTo(parent.start, 18.dp)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            .clickable(
                                interactionSource = source,
                                indication = null
                            ) {
                                backClick()
                            }
                    )

                    Text(
                        title,
                        modifier = Modifier.constrainAs(titleRef) {
                            // Linking both start and end to the parent with equal 18dp margins
                            // centres the title horizontally in the bar rather than placing it
                            // after the back icon.
                            start.linkTo(parent.start, 18.dp)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, 18.dp)
                        },
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // Actions sit 18dp from the right edge; the Row's Top alignment only affects
                    // children relative to one another, because the Row itself is centred by the
                    // top and bottom links.
                    Row(
                        modifier = Modifier.constrainAs(actions) { 
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, 18.dp)
                        },
                        verticalAlignment = Alignment.Top
                    ) {
                        actionContent()
                    }

                    // Pinned to the bottom edge and to both sides, giving a 0.5dp rule under the
                    // bar in the theme's divider colour.
                    Divider(
                        modifier = Modifier.constrainAs(divider) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        },
                        color = AppTheme.refreshTextStyle.dividerColor,
                        thickness = 0.5.dp
                    )
                }
            }
            // Content is laid out below the title bar in the Column and starts at its top-start
            // corner.
            Box(contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }
}

/**
 * The back action is a lambda over the navigation captured at composition, so it calls goBack only
 * when the back icon is tapped.
 */
@Composable
fun TitleBarPage(title: String? = null, content: @Composable BoxScope.() -> Unit) {
    val navigation = LocalNavigation.current
    TitleBarPage(title ?: "", { navigation.goBack() }, {}, content)
}

/**
 * Like the overload above, but forwards the caller's trailing actions.
 */
@Composable
fun TitleBarPage(title: String? = null, actionContent: @Composable RowScope.() -> Unit, content: @Composable BoxScope.() -> Unit) {
    val navigation = LocalNavigation.current
    TitleBarPage(title ?: "", { navigation.goBack() }, actionContent, content)
}

/**
 * Row-scoped slot that draws the same drawable twice, side by side, when passed as actionContent.
 */
val bottomContent: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.icon_act_comment),
        contentDescription = "xxx"
    )
    Image(
        painter = painterResource(id = R.drawable.icon_act_comment),
        contentDescription = "xxx"
    )
}
/**
 * No-op slots, one for each of the two scope types that the bar and page content accept.
 */
private val emptyTitleBarContent: @Composable RowScope.() -> Unit =
    {}
private val emptyTitleBarActions: @Composable RowScope.() -> Unit =
    {}
/**
 * Box-scoped slot that shows a single image at the top-start of the content area.
 */
private val titleBarBoxContent: @Composable BoxScope.() -> Unit =
    { Image(painter = painterResource(id = R.drawable.icon_act_comment), contentDescription = "xxx") }
private val noTitleBarContent: @Composable BoxScope.() -> Unit =
    {}
