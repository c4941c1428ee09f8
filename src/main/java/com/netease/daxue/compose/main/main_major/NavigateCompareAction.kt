/*
 * Opens the compare page with the selected majors. Before navigating, it clears their selection in
 * the main list and in the selection list.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class NavigateCompareAction(
    private val mVM: MajorVM,
    private val navigation: AppNavigator
): () -> Unit {
    override fun invoke() {
        //跳转至对比页
        if (mVM.selectedMajors.size <= 0) return
        var majorIds = ""
        mVM.selectedMajors.forEach {
            majorIds += it.majorId.toString() + ','
        }
        // Drops the trailing comma, so ids 3 and 7 turn "3,7," into "3,7".
        majorIds = majorIds.removeRange(majorIds.length - 1, majorIds.length)
        mVM.selectedMajors.forEach {
            mVM.majors.firstOrNull { foreachMajor ->
                foreachMajor.majorId == it.majorId
            }?.isSelect = false
        }
        // Cleared only after the id string is built and the matching list items are unflagged,
        // since both loops read this list.
        mVM.selectedMajors.clear()
        navigation.navigateToContrastMajor(majorIds)
        GalaxyInitializer.trackEvent("major_list", "去对比")
    }
}
