/*
 * Drives the given animatable progress to 1 over 5 seconds at constant speed, suspending until
 * done, so it must run in a coroutine.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

class LottieProgressAnimation(private val lottieProgress: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        // The tween always takes the full 5000 ms, even when starting from a partial value.
        lottieProgress.animateTo(
            1f, animationSpec = tween(
                durationMillis = 5000, easing = LinearEasing
            )
        )
    }
}
