/*
 * Suspend effect that, given a filter map, replaces the page's search parameters with it; without
 * one, it reloads schools once history has loaded.
 */
package com.netease.daxue.compose.main.main_school

import kotlinx.coroutines.CoroutineScope

class FilterApplyEffect(
    private val filter: Map<String, String>?,
    private val vm: SchoolPageVM,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (filter != null) {
            // Clearing first drops keys missing from the new filter.
            vm.searchParams.clear()
            vm.searchParams.putAll(filter)
        } else {
            if (vm.historyLoaded.value) {
                SchoolVM.reloadSchools(vm)
            }
        }
    }
}
