/*
 * View model holding one observable integer counter that starts at zero.
 */
package com.netease.daxue.compose.my

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class MyPageVM : ViewModel() {

    val count = MutableStateFlow(0)

}
