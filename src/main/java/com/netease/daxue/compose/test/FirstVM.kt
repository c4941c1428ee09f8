/*
 * Holds one Compose state counter starting at 1 inside a ViewModel.
 */
package com.netease.daxue.compose.test

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FirstVM : ViewModel() {
    val counter = mutableStateOf(1)
}
