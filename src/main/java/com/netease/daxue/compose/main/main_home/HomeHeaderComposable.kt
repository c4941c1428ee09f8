package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import com.netease.daxue.model.ApiHomePage

/**
 * Composable entry for the home header. It forwards data, animation progress and page state to
 * HomeHeader.
 */
@Composable
fun HomeHeaderComposable(
    mData: ApiHomePage,
    lottieProgress: Animatable<Float, AnimationVector1D>,
    pageState: MainHomePageVM.HomeState
) {
    HomeHeader(mData, lottieProgress, pageState)
}
