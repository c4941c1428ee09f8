package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.runtime.State
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator

/**
 * score collect check click
 */
internal class ScoreCollectCheckAction(
    private val userInfo: State<UserModel?>,
    private val navigate: AppNavigator,
) : () -> Unit {
    override fun invoke() {
        // Only open score collection while no province has been selected yet
        if (userInfo.value?.userSelectObject?.provinceName != null) {
            return
        }
        // A null user or a null selection still reaches this line, since only a non-null province
        // stops it.
        navigate.navigateTo("score_collect_page?isShowBack=true")
    }
}
