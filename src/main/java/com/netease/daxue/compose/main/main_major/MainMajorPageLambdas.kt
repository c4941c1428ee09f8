package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

/**
 * hiltViewModel() uses the current ViewModelStoreOwner, which inside a navigation destination is
 * that back stack entry.
 */
object MainMajorPageLambdas {
    val mainMajorPageLambda1 = @Composable { entry: NavBackStackEntry ->
        MainMajorContent(vm = hiltViewModel(), entry = entry)
    }
    val mainMajorPageLambda2 = @Composable { entry: NavBackStackEntry ->
        PreviewPageContent(vm = hiltViewModel(), entry = entry)
    }
}
