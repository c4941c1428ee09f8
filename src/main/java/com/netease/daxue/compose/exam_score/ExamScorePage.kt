/*
 * Renders the exam score screen as a collapsing header over a nested-scroll list, with an overlay
 * below the header whenever the initial status is not Normal. Page state comes from ExamScoreVM,
 * and the scroll state survives recreation through a list saver whose restorer rebuilds it with
 * this composition's coroutine scope. The list's callback and the error retry both request the
 * list with the page's current params, and retry also reloads the top chart.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NestedScrollViewState
import com.netease.daxue.compose.widget.NestedScrollViewStateRestorer
import com.netease.daxue.compose.widget.NestedScrollViewStateSaver
import com.netease.daxue.compose.widget.VerticalNestedScrollView
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun ExamScorePage() {
    val vm = viewModel<ExamScoreVM>()
    val pageState = vm.getUiState()
    val coroutineScope = rememberCoroutineScope()
    // Remembered so every recomposition hands rememberSaveable the same saver bound to this
    // coroutineScope.
    val saver: Saver<NestedScrollViewState, *> = remember {
        listSaver(
            save = NestedScrollViewStateSaver,
            restore = NestedScrollViewStateRestorer(coroutineScope)
        )
    }
    // The factory runs only when nothing was saved; otherwise the restorer rebuilds the state.
    val state = rememberSaveable(saver = saver) { NestedScrollViewState(coroutineScope) }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        VerticalNestedScrollView(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentHeaderHeight = 85.dp,
            collapsingHeaderHeight = 260.dp,
            containerHeader = {
                ExamScoreHeader(model = pageState.errorMessage.value)
            }
        ) {
            ExamScoreList(pageState, state) {
                vm.getExamScoreList(pageState.getRequestParams())
            }
        }
        // Overlay below the header while loading or on error
        if (pageState.initialStatus.value != PageStatus.Normal) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 85.dp)
                    .background(AppTheme.refreshTextStyle.background),
                contentAlignment = Alignment.Center
            ) {
                // The spinner wins over the error view while isFirstLoad is true; a non-Normal
                // status other than Error leaves the overlay blank.
                if (pageState.isFirstLoad.value) {
                    LoadingProgressView()
                } else if (pageState.initialStatus.value == PageStatus.Error) {
                    ErrorPage {
                        // The chart reload runs in the view model's scope, not this composition's,
                        // while the list request below is issued directly.
                        vm.viewModelScope.launch {
                            ExamScoreTopChartLoad(vm).load()
                        }
                        vm.getExamScoreList(pageState.getRequestParams())
                    }
                }
            }
        }
    }
}
