/*
 * Draws a top bar inside a ConstraintLayoutScope passed in by the caller: a back icon pinned to
 * the start that calls navigation.goBack(), and a bold title placed between the parent's edges. On
 * every composition, Content resets the scope and creates fresh references. It also compares the
 * scope's helper hash before and after laying out, and calls onHelpersChanged when the two differ,
 * so the owner knows the earlier measurement no longer holds.
 */
package com.netease.daxue.compose.enroll_rate

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.netease.daxue.R
import com.netease.daxue.navigation.AppNavigator
import theme.AppTheme

class EnrollRateInfoConstraints(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val navigation: AppNavigator
) {

    @Composable
    fun Content() {
        // Captured before reset so that the comparison at the end can tell whether this pass
        // changed the virtual helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's state from the previous composition so that the references created
        // below start fresh.
        scope.reset()

        // Creates references for the two composables
        // in the ConstraintLayout's body
        val (backBtnRef, titleRef) = scope.createRefs()

        Image(
            painter = painterResource(id = R.drawable.back_black),
            contentDescription = "返回",
            modifier = with(scope) {
                // The click shows no ripple indication; the remembered interaction source survives
                // recompositions.
                Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        navigation.goBack()
                    }
                    .constrainAs(backBtnRef) {
                        start.linkTo(parent.start)
                    }
            }
        )

        Text(
            "录取概率",
            modifier = with(scope) {
                Modifier
                    .constrainAs(titleRef) {
                        // Linking both start and end to the parent centres the title horizontally,
                        // while the back icon stays at the start.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            },
            color = AppTheme.refreshTextStyle.titleColor,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
        )

        if (scope.helpersHashCode != helpersHashCode) {
            // The measurement result is invalidated
            // because of changes to virtual helpers
            onHelpersChanged()
        }
    }
}
