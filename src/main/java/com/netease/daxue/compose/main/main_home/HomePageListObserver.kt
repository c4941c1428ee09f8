/*
 * Lifecycle observer that, on each onStop, replaces all four Animatables in the shared HomeState
 * with new instances at 0f. Anything that reads them afterwards gets a fresh start value instead
 * of the one left by the previous animation.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.daxue.compose.main.main_home.MainHomePageVM.HomeState

class HomePageListObserver(val pageState: HomeState):DefaultLifecycleObserver{
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        pageState.firstAnimatable = Animatable(0f)
        pageState.secondAnimatable = Animatable(0f)
        pageState.thirdAnimatable = Animatable(0f)
        pageState.fourthAnimatable = Animatable(0f)

    }
}
