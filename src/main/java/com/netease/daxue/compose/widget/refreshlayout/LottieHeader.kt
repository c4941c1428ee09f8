/*
 * Renders a pull-to-refresh header: a Lottie animation with a small status label under it, both
 * driven by the header state and offset held in a SwipeRefreshState. Each composition picks a
 * label and a progress value for the current header state. Pull-down progress follows the drag
 * offset, refreshing progress comes from a looping LottieAnimatable run inside a LaunchedEffect,
 * and the finish phase uses an animated float. The chosen progress is written to progressState and
 * passed to LottieAnimation, so the frame drawn matches the state read in this pass.
 */
package com.netease.daxue.compose.widget.refreshlayout

import android.provider.Settings
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.resetToBeginning
import com.netease.daxue.R
import theme.AppTheme
import kotlin.math.min

@Composable
fun LottieHeader(state: SwipeRefreshState) {

    // Refreshing and RefreshFinishAnimal share one label, so the text does not change while the
    // finish animation plays.
    val text = when(state.headerState.value) {
        RefreshHeaderState.PullDownToRefresh -> "下拉刷新"
        RefreshHeaderState.ReleaseToRefresh -> "松手刷新"
        RefreshHeaderState.Refreshing -> "正在刷新"
        RefreshHeaderState.RefreshFinishAnimal -> "正在刷新"
    }

    val progressState = remember { mutableStateOf(0f) }

    val composition =
        LottieCompositionSpec.RawRes(R.raw.lottie_refresh)
    // Progress window for the current state; pull-down interpolates across its span and
    // release-to-refresh holds at its start.
    val progressRange = when(state.headerState.value) {
        RefreshHeaderState.PullDownToRefresh -> 0f..0.2840909f
        RefreshHeaderState.ReleaseToRefresh -> 0.2840909f..0.2840909f
        RefreshHeaderState.Refreshing -> 0.2840909f..1f
        RefreshHeaderState.RefreshFinishAnimal -> 0.2840909f..0.8636364f
    }
    val refreshComposition = rememberLottieComposition(composition)
    val refreshLottieComposition = refreshComposition.value
    val isRefreshing = state.getRefreshing()
    // Int.MAX_VALUE iterations keep the refreshing clip looping until the effect is cancelled,
    // instead of stopping on its own.
    val maxRefreshanimationCount = Int.MAX_VALUE
    val refreshRange = LottieClipSpec.Frame(51, 75)
    val speed = 1f
    require(speed.isFinite()) { "Speed must be a finite number. It is $speed." }
    val refreshLottieAnimatable = remember { LottieAnimatable() }
    // Remembers whether the previous effect run saw refreshing, so the reset below happens only on
    // a false-to-true transition.
    val refreshComposableState = remember { mutableStateOf(isRefreshing) }
    val context = LocalContext.current
    // playback speed adjusted by the system animator duration scale
    val animationSpeed = speed / Settings.Global.getFloat(
        context.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE, 1f
    )
    // The effect relaunches whenever any key changes; when isRefreshing turns false, the running
    // animate call is cancelled, and LottieCancellationBehavior.Immediately stops it at once
    // instead of letting the current loop finish.
    LaunchedEffect(
        refreshLottieComposition,
        isRefreshing,
        refreshRange,
        animationSpeed,
        maxRefreshanimationCount
    ) {
        // restart from the beginning each time refreshing starts
        if (isRefreshing && !refreshComposableState.value) {
            refreshLottieAnimatable.resetToBeginning()
        }
        refreshComposableState.value = isRefreshing
        if (!isRefreshing) return@LaunchedEffect
        // Loops frames 51 to 75, starting from the animatable's current progress so a relaunch
        // caused by another key change does not jump.
        refreshLottieAnimatable.animate(
            refreshLottieComposition,
            iterations = maxRefreshanimationCount,
            speed = animationSpeed,
            clipSpec = refreshRange,
            initialProgress = refreshLottieAnimatable.progress,
            continueFromPreviousAnimate = false,
            cancellationBehavior = LottieCancellationBehavior.Immediately
        )
    }
    // Targets 1 while the finish state is active and 0.8636364 otherwise, with a 700 ms linear
    // tween; entering RefreshFinishAnimal sweeps from 0.8636364 up to 1, and leaving it runs back
    // down over the same time.
    val p = animateFloatAsState(
        if (state.headerState.value == RefreshHeaderState.RefreshFinishAnimal) 1F else 0.8636364f,
        tween(
            durationMillis = 700,
            easing = LinearEasing
        )
    ).value
    val progress =
        when(state.headerState.value) {
        // Maps pull distance onto the window, capped at the threshold: with offset 50 and
        // threshold 100 the ratio is 0.5, giving 0 + 0.2840909 * 0.5, about 0.142.
        RefreshHeaderState.PullDownToRefresh ->
            progressRange.start +
                (progressRange.endInclusive - progressRange.start) *
                (min(
                    state.offset.value / state.refreshThreshold.value,
                    1f))
        RefreshHeaderState.RefreshFinishAnimal -> p
        RefreshHeaderState.ReleaseToRefresh -> progressRange.start
        // While refreshing, shows the looping animatable's current progress, so the frame advances
        // on each animation tick.
        RefreshHeaderState.Refreshing -> refreshLottieAnimatable.value
        }
    // Written during composition so LottieAnimation below receives the progress computed in this
    // pass.
    progressState.value = progress

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        LottieAnimation(
            refreshComposition.value,
            progressState.value,
            modifier = Modifier
                .padding(top = 25.dp)
                .size(28.dp, 19.dp)
        )
        Text(
            text = text,
            modifier = Modifier
                .wrapContentSize()
                .clipToBounds()
                .padding(top = 3.dp, bottom = 10.dp),
            color = AppTheme.refreshTextStyle.color,
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )

    }
}
