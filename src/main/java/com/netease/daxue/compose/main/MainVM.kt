/*
 * Holds main-screen Compose state and starts two collectors in init, both in viewModelScope. The
 * first reports each selected-tab change as a tracking event. The second copies the stored
 * permission-dialog flag into the UI state.
 */
package com.netease.daxue.compose.main

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.core.util.DataStoreUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import lifecycle.GalaxyInitializer

class MainVM : ViewModel() {
    inner class MainUiState {
        val showPermissionDialog = mutableStateOf(true)
        val selectedTab = mutableStateOf<MainTab>(MainTab.HomeTab.HOME)
    }

    val uiState = mutableStateOf(MainUiState())

    init {
        viewModelScope.launch {
            // snapshotFlow emits the current tab first, so Home is reported at start. It skips
            // equal consecutive values and also re-emits if uiState itself is replaced.
            snapshotFlow { uiState.value.selectedTab.value }.collect(TabTitleReporter)
        }
        viewModelScope.launch {
            // Defaults to true when nothing is stored, matching the initial showPermissionDialog.
            DataStoreUtil.readBooleanFlow("isShowNotificationPermissionDialog", true)
                .collect(DialogFlagSink(this@MainVM))
        }
    }

    private object TabTitleReporter : FlowCollector<MainTab> {
        override suspend fun emit(value: MainTab) {
            // Tabs are matched by title resource id, not by instance. An id matching none of the
            // four is tracked with an empty title.
            val title = when (value.titleResId) {
                MainTab.HomeTab.HOME.titleResId -> "首页Tab"
                MainTab.MajorTab.MAJOR.titleResId -> "专业Tab"
                MainTab.UniversityTab.UNIVERSITY.titleResId -> "大学Tab"
                MainTab.MyTab.MY.titleResId -> "我的Tab"
                else -> ""
            }
            GalaxyInitializer.trackEvent("base_tab", title)
        }
    }

    private class DialogFlagSink(private val viewModel: MainVM) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Goes through uiState.value on each emit, so it writes to whichever state object is
            // current at that moment.
            viewModel.uiState.value.showPermissionDialog.value = value
        }
    }
}
