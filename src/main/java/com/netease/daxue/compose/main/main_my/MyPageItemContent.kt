package com.netease.daxue.compose.main.main_my

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

/**
 * Header item of the "my" page: VIP card, score/volunteer entry and the menu list.
 */
class MyPageItemContent(
    private val navigation: AppNavigator,
    private val userInfo: State<UserModel?>,
    private val mVM: MyPageVM,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // indication = null, so tapping the card shows no ripple. The whole card opens the VIP web
        // page.
        VipCardView(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        navigation.navigateToWeb("https://daxue.163.com/offline/vip.html?navhidden=1")
                    }
                ),
        )

        // Only an explicit true shows the score view. A null user or false falls through to the
        // edit view.
        when (userInfo.value?.hasSelectObject) {
            true -> {
                ScoreInfoView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                GalaxyInitializer.trackEvent("personal_center", "志愿表")
                                navigation.navigateToVolunteer()
                            }
                        ),
                )
            }

            else -> {
                ToEditView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                when (UserManager.isLoggedIn()) {
                                    // Logged-out users are sent to login, and the event is tracked
                                    // after navigating.
                                    false -> {
                                        navigation.navigateTo("login_page")
                                        GalaxyInitializer.trackEvent("personal_center", "登录")
                                    }

                                    // Logged-in users with no selected object go to score
                                    // collection. No event is tracked here.
                                    true -> {
                                        navigation.navigateTo("score_collect_page")
                                    }
                                }
                            }
                        ),
                )
            }
        }

        // The menu list always follows, whichever branch ran above.
        MyList(mVM)
    }
}
