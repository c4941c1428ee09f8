/*
 * Shows schools as a full-screen scrolling list with a footer after the last row. Tapping a row
 * opens that school's university page, passing "planscore". The footer displays the view model's
 * load-more status and is handed a callback that calls refresh on the view model.
 */
package com.netease.daxue.compose.enroll_data

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.netease.daxue.compose.main.main_school.SchoolVM
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.model.School
import com.netease.daxue.navigation.LocalNavigation

@Composable
fun EnrollDataSchoolList(mList: List<School>,mVM: SchoolVM) {
    val navigation = LocalNavigation.current
    // Collected as Compose state, so the footer redraws whenever the status changes.
    val mLoadMore by mVM.loadMoreStatus.collectAsState()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ){
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            items(mList) { school ->
                EnrollDataSchoolItem(school) {
                    navigation.navigateToUniversity(school.schoolId, "planscore")
                }
            }
            // Added after all rows, so the footer still appears when mList is empty.
            item {
                LoadMore(mLoadMore) {
                    mVM.refresh()
                }
            }
        }
    }
}
