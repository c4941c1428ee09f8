/*
 * Shows a full-screen list of schools for the enroll-rate input flow, with the view model as the
 * shared state. Tapping a school asks the view model whether that school fits the currently
 * selected batch. If it does, the school is stored as the selected school and the screen navigates
 * back; if not, a toast appears. A last row loads more schools, and the view model's schoolChecked
 * flag turns on a loading overlay.
 */
package com.netease.daxue.compose.enroll_rate.school_search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import com.netease.core.util.ToastUtils
import com.netease.daxue.compose.enroll_rate.EnrollRateInputVM
import com.netease.daxue.compose.enroll_rate.EnrollRateLoadMore
import com.netease.daxue.compose.main.main_school.SchoolItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.model.School
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import kotlinx.coroutines.launch

/**
 * A caller can pass its own LazyListState to keep or control the scroll position; otherwise one is
 * remembered here.
 */
@Composable
fun EnrollSchoolList(
    mList: List<School>,
    mVM: EnrollRateInputVM,
    state : LazyListState = rememberLazyListState()
) {
    val isSchoolChecked by mVM.schoolChecked.collectAsState()
    val loadMore by mVM.loadMoreStatus.collectAsState()
    val navigation = LocalNavigation.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state
        ) {
            items(mList.size){
                SchoolItem(
                    model = mList[it], isCompare = false,
                    isCanSelect = false, isShowFavorite = false
                ){
                    // A school whose schoolId is null does nothing when tapped.
                    mList[it].schoolId?.let { schoolId ->
                        mVM.getSchoolCheck(schoolId, mVM.selectedBatch.value) { canSelect ->
                            if (canSelect) {
                                // The selection is written before goBack, so it is already stored
                                // when this screen is left.
                                mVM.selectedSchool.value = mList[it]
                                navigation.goBack()
                            } else {
                                ToastUtils.showToast("该学校不在您的批次招生")
                            }
                        }
                    }
                }
            }

            item {
                LoadMore(loadMore) {
                    // The load is launched in viewModelScope, not a composition scope, so it keeps
                    // running if this list leaves composition.
                    mVM.viewModelScope.launch {
                        EnrollRateLoadMore(mVM)()
                    }
                }
            }
        }

        // Blocks touches and shows a progress indicator while the school check runs
        if (isSchoolChecked) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { },
                contentAlignment = Alignment.Center
            ) {
                LoadingProgressView()
            }
        }
    }
}
