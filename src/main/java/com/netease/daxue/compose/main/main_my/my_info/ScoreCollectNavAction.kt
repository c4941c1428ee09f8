/*
 * A click callback that navigates to the score collection route with no condition, passing
 * isShowBack=true in the query string.
 */
package com.netease.daxue.compose.main.main_my.my_info

import com.netease.daxue.navigation.AppNavigator

/**
 * score collect nav click
 */
internal class ScoreCollectNavAction(
    private val navigate: AppNavigator
) : () -> Unit {
    override fun invoke() {
        navigate.navigateTo("score_collect_page?isShowBack=true")
    }
}
