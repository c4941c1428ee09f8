package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.navigation.AppNavigator

/**
 * Opens a bottom sheet showing the selected majors, and does nothing when none are selected.
 */
class ShowCompareSheetAction(
    private val mVM: MajorVM,
    private val bottomSheetState: HCModalBottomSheetState,
    private val navigation: AppNavigator,
    private val isCompare: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (mVM.selectedMajors.size <= 0) return
        // The sheet gets the live selected list, the full major list and the navigator. Its
        // onEmpty callback turns compare mode off through the shared flag.
        val bottomSheetContent = MajorBottomSheet(
            mCompareList = mVM.selectedMajors,
            mList = mVM.majors,
            navigation = navigation,
            onEmpty = {
                isCompare.value = false
            }
        )
        bottomSheetState.setContent(bottomSheetContent)
    }
}
