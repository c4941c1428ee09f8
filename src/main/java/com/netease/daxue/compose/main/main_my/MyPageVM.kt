package com.netease.daxue.compose.main.main_my

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class MyPageVM : ViewModel() {
    /**
     * Starts at index 0 with a null value until something sets them.
     */
    val indexFlow = MutableStateFlow(0)
    val valueFlow = MutableStateFlow<Any?>(null)
}
