package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.base.BasePage

/**
 * MainMajorContent takes its ViewModel from the activity (key "Major_VM"), so the back stack
 * entry is not used for scoping here.
 */
object MainMajorPageLambdas {
    val mainMajorPageLambda1 = @Composable { entry: NavBackStackEntry ->
        BasePage { MainMajorContent() }
    }
    val mainMajorPageLambda2 = @Composable { entry: NavBackStackEntry ->
        BasePage { PreviewPageContent(this) }
    }
}
