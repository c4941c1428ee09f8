/*
 * Builds a comma-separated id string from the picked schools, unselects their entries in
 * vm.schools, empties the picked list, navigates to the comparison screen with the ids and logs a
 * tracking event; it does nothing when no school is picked.
 */
package com.netease.daxue.compose.main.main_school

import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class GoToCompareAction(
    private val vm: SchoolPageVM,
    private val navigation: AppNavigator,
) : () -> Unit {
    override fun invoke() {
        if (vm.selectableSchools.size <= 0) {
            return
        }
        // Picked ids 3 and 7 build "3,7," here, which is trimmed to "3,7" below.
        var schoolIds = ""
        vm.selectableSchools.forEach {
            schoolIds += "" + it.schoolId + ","
        }
        // Drop the trailing comma
        schoolIds = schoolIds.removeRange(schoolIds.length - 1, schoolIds.length)
        vm.selectableSchools.forEach {
            vm.schools.firstOrNull { firstItem -> firstItem.schoolId == it.schoolId }
                ?.let { firstSchool ->
                    firstSchool.isSelect = false
                }
        }
        vm.selectableSchools.clear()
        navigation.navigateToContrastSchool(schoolIds)

        GalaxyInitializer.trackEvent("university_list", "去对比")
    }

}
