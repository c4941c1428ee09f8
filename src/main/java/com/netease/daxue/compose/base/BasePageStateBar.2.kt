package com.netease.daxue.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.netease.daxue.R

/**
 * Runs only inside a Row, which places these two comment icons side by side.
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
 * Empty row slot that composes nothing.
 */
private val emptyTitleBarContent: @Composable RowScope.() -> Unit =
    {}
private val emptyTitleBarActions: @Composable RowScope.() -> Unit =
    {}
/**
 * Box slot, so the icon sits inside a Box rather than a row.
 */
private val titleBarBoxContent: @Composable BoxScope.() -> Unit =
    { Image(painter = painterResource(id = R.drawable.icon_act_comment), contentDescription = "xxx") }
private val noTitleBarContent: @Composable BoxScope.() -> Unit =
    {}
