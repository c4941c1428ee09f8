/*
 * Opens the comparison bottom sheet for the picked schools, passing it the full school list, the
 * navigator and an action that clears the compare flag; nothing is shown when no school is picked.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.navigation.AppNavigator

class OpenCompareSheetAction(
    private val vm: SchoolPageVM,
    private val bottomSheetState: HCModalBottomSheetState,
    private val navigation: AppNavigator,
    private val isCompare: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (vm.selectableSchools.size <= 0) {
            return
        }

        bottomSheetState.setContent(
            SchoolBottomSheet(
                vm.selectableSchools,
                vm.schools,
                navigation,
                ClearCompareAction(isCompare)
            )
        )
    }
}
