package com.netease.daxue.manager.dialog.view

import androidx.compose.runtime.Composable

/**
 *
 * 描述: Pop-up dialog interface.
 *
 */
interface PopDialogView {

    /**
     * 匹配对话框
     *
     * @param contentId 对话框id
     * @return true 显示当前对话框；false 不显示当前对话框
     */
    fun matches(contentId: Int?): Boolean

    /**
     * Must be called from a composition; the caller supplies action.
     */
    @Composable
    fun Content(action: () -> Unit)

    /**
     * 对话框是否正在显示中
     *
     * @return true表示正在显示中，false表示已经消失
     */
    fun isShowing(): Boolean
}
