/*
 * View model exposing two observable states: a request status starting at RequestStatus.UN_KNOW,
 * and a loading flag starting false.
 */
package com.netease.daxue.compose.my.feedback

import androidx.lifecycle.ViewModel
import com.netease.daxue.app.RequestStatus
import kotlinx.coroutines.flow.MutableStateFlow

class FeedbackVM : ViewModel() {

    val requestStatus = MutableStateFlow(RequestStatus.UN_KNOW)

    val loading = MutableStateFlow(false)
}
