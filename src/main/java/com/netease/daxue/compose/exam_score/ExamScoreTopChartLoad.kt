/*
 * Requests the exam score top chart via ApiFlows and writes the outcome into the view model's UI
 * state, holding isFirstLoad true while the flow runs.
 */
package com.netease.daxue.compose.exam_score

import com.netease.daxue.app.PageStatus
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ExamScoreTopChartLoad(private val vm: ExamScoreVM) {
    suspend fun load() {
        ApiFlows.requestFlow { ApiFlows.apiService().getExamScoreTopChart() }
            .onStart { vm.getUiState().isFirstLoad.value = true }
            .onCompletion { vm.getUiState().isFirstLoad.value = false }
            .collect {
                // Only code 200 yields Normal; any other code sets Error.
                if (it.code == 200) {
                    vm.getUiState().errorMessage.value = it.data
                    vm.getUiState().initialStatus.value = PageStatus.Normal
                } else {
                    vm.getUiState().initialStatus.value = PageStatus.Error
                }
            }
    }
}
