/*
 * Holds a composable lambda with a BoxScope receiver that fills its box with a padded column on
 * the theme's page background, showing UserInfo and then Logout.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

internal object MyInfoComposables{
    val titleBarLambda: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.refreshTextStyle.pageBackground)
                .padding(18.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Children stack from the top in call order, so this line order is the on-screen
            // order.
            UserInfo()
            Logout()
        }
    }
}
