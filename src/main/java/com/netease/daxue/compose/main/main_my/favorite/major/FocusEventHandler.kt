/*
 * Applies focus change events to the favorite-majors page state. It ignores null events, events of
 * other favorite types and events without a state.
 */
package com.netease.daxue.compose.main.main_my.favorite.major

import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class FocusEventHandler(
    private val vm: FavoriteMajorPageVM
) : FlowCollector<FocusEvent?> {
    override suspend fun emit(value: FocusEvent?) {
        val event = value ?: return
        if (event.type != FavoriteType.MAJOR.code) {
            return
        }
        val state = event.state ?: return
        if (!state) {
            // An unfocus removes the favorite whose majorId, as text, equals event.id.
            val item = vm.uiState.value.favoriteMajors.find { major ->
                major.majorId.toString() == event.id
            }
            if (item != null) {
                vm.uiState.value.favoriteMajors.remove(item)
            }
            // Checked even when nothing was removed, so an already empty list also gives NoData.
            if (vm.uiState.value.favoriteMajors.isEmpty()) {
                vm.uiState.value.pageStatus.value = PageStatus.NoData
            }
        } else {
            // A focus event adds no item; it only shows the actions.
            vm.uiState.value.actionsVisible.value = true
        }
    }
}
