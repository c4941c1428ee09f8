/*
 * Holds reusable composable lambdas: two row contents that each show fixed menu text, and one box
 * content that renders MessagePage.
 */
package com.netease.daxue.compose.main.main_my.message

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object MessagePageComposables {
    val firstMenuItemLambda: @Composable() (RowScope.() -> Unit) = { Text(text = "全部标记为已读") }
    val secondMenuItemLambda: @Composable() (RowScope.() -> Unit) = { Text(text = "清空全部消息") }
    /**
     * Wraps MessagePage so it fits a BoxScope content slot.
     */
    val previewPageLambda: @Composable() (BoxScope.() -> Unit) = { MessagePage() }
}
