/*
 * Creates the enrollment-data view model and the page-level state, then hands them all to
 * EnrollDataPageContent inside a BasePage. The list, loading and page status come from the view
 * model, with loading collected from its conditionReady flow. The search text, sort, sort name and
 * search visibility use rememberSaveable, so they survive recreation.
 */
package com.netease.daxue.compose.enroll_data

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.navigation.LocalNavigation

@Composable
fun BoxScope.EnrollDataSchoolPageBody() {
    val navigation = LocalNavigation.current
    // The fixed key means every call under the same ViewModel owner gets the same instance.
    val vm: EnrollDataSchoolVM = viewModel(key = "EnrollDataSchoolPage")
    val list = vm.schools
    val loading = vm.conditionReady.collectAsState()
    val pageStatus = vm.pageStatus.collectAsState()
    val searchVisible = rememberSaveable { mutableStateOf(true) }
    val searchText = rememberSaveable("EnrollDataSchoolPage") {
        mutableStateOf("")
    }
    // sort starts at 1, paired with a currentName equal to the first sort label.
    val sort = rememberSaveable { mutableStateOf(1) }
    val currentName = rememberSaveable { mutableStateOf("综合排序") }

    val focusManager = LocalFocusManager.current
    BasePage(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = remember {
                MutableInteractionSource()
            }, null){
            // A tap that no child consumes clears focus and ends editing of the search field, with
            // no ripple.
            focusManager.clearFocus()
        },
        content = {
            EnrollDataPageContent(navigation, searchText, vm, focusManager, loading, sort, currentName, list, searchVisible, pageStatus)
        }
    )
}
