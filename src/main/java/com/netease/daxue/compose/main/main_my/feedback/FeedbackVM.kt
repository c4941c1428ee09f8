/*
 * Holds the feedback screen's state, which FeedbackSubmit writes: the request outcome and whether
 * a submission is in progress.
 */
package com.netease.daxue.compose.main.main_my.feedback

import androidx.lifecycle.ViewModel
import com.netease.daxue.app.RequestStatus
import kotlinx.coroutines.flow.MutableStateFlow

class FeedbackVM: ViewModel() {
    val requestStatus = MutableStateFlow(RequestStatus.UN_KNOW)
    val submitting = MutableStateFlow(false)
}
