/*
 * Static composition locals for the navigator, a Dp value, the activity, a bottom sheet state and
 * page info; every one except LocalDp throws when it is read without a provider.
 */
package com.netease.daxue.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.model.PageInfo

val LocalNavigation = staticCompositionLocalOf<AppNavigator>() { error("LocalNavigation 没有赋值") }

/**
 * Reads 0.dp when no provider is set above the caller.
 */
val LocalDp = staticCompositionLocalOf<Dp> { 0.dp }

val LocalFragmentActivity = staticCompositionLocalOf<FragmentActivity>() { error("Activity 没有赋值") }

val LocalWidget = staticCompositionLocalOf<HCModalBottomSheetState> { error("Activity 没有赋值") }

/**
 * The type is nullable, yet reading this without a provider throws instead of returning null.
 */
val LocalPageInfo = staticCompositionLocalOf<PageInfo?>{ error("LocalPageInfo 没有赋值") }
