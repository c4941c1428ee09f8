/*
 * Renders one advertisement row and, on click, picks a destination from the user's VIP service
 * status.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.netease.daxue.model.AdvertiseItemVo
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator

class AdvertiseItemContent(
    private val advertise: AdvertiseItemVo,
    private val userState: State<UserModel?>,
    private val navigation: AppNavigator
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ADItem(advertise) {
            // This is read at click time, not at composition. A null user, a null vipStatus, or
            // any value other than 1 opens the web page instead.
            val serviceStatus = userState.value?.vipStatus?.serviceStatus
            if (serviceStatus == 1) {
                navigation.navigateToSmartFilters()
            } else {
                navigation.navigateToWeb("https://app.example/offline/vip.html?navhidden=1")
            }
        }

    }
}
