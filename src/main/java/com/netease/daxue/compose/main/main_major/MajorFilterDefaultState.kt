package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MajorFilterDefaultState : () -> MutableState<Boolean> {

    /**
     * Each call returns a new, unshared state that starts as false.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
