package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.daxue.compose.main.main_home.MainHomePageVM.HomePageState

class HomePageListObserver(val pageState: HomePageState):DefaultLifecycleObserver{
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // On stop, all four Animatables are replaced with fresh ones at 0f, so their animations
        // start over from 0.
        pageState.firstAnimatable.value = Animatable(0f)
        pageState.secondAnimatable.value = Animatable(0f)
        pageState.thirdAnimatable.value = Animatable(0f)
        pageState.fourthAnimatable.value = Animatable(0f)

    }
}
