/*
 * Draws a column holding one row. The row has a rounded search bar that stretches across the free
 * width, followed by a fixed-size image button. Each tap target has its own remembered interaction
 * source and no indication, so taps show no ripple. Clicks go to callable action objects built
 * from the navigator. The search bar's inner content is drawn from the shared view model.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.netease.daxue.navigation.AppNavigator
import theme.AppTheme

class BottomBarContent(
    private val navigation: AppNavigator,
    private val mVM: MajorVM
) {
    @Composable operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.background(AppTheme.refreshTextStyle.backgroundColor)
            ) {

                val searchBarShape = RoundedCornerShape(25.dp)

                // Remembered so the same source survives recomposition. It is passed only to
                // clickable, which draws no press effect because the indication is null.
                val interactionSource = remember { MutableInteractionSource() }
                // Keyed on the navigator, so a new action is built only when a different navigator
                // arrives. This keeps the click handler stable across recompositions.
                val onSearchClick = remember(navigation) {
                    SearchNavigationAction(navigation)
                }
                // weight(1f) gives the bar all the width left over after the image, which takes 36
                // dp plus 16 dp of end padding.
                Surface (
                    shape = searchBarShape,
                    modifier = Modifier
                        .padding(start = 18.dp, end = 10.dp, top = 5.dp, bottom = 10.dp)
                        .height(36.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onSearchClick
                        )
                        .weight(1f),
                ) {
                    SearchBarContent(
                        vm = mVM
                    )
                }

                // Painter for the image button, looked up by numeric resource id.
                val favoriteImage32 = painterResource(id = 2131231046)
                val interactionSource_favorite = remember { MutableInteractionSource() }
                val onFavoriteClick = remember(navigation) {
                    FavoriteOrLoginAction(navigation)
                }
                // A 36 by 36 dp tap area that uses the remembered action as its handler. Status
                // bar inset padding is applied before the other padding and size.
                Image(
                    painter = favoriteImage32,
                    contentDescription = "收藏",
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(start = 0.dp, end = 16.dp, top = 5.dp, bottom = 0.dp)
                        .then(Modifier.width(36.dp))
                        .then(Modifier.height(36.dp))
                        .clickable(
                            interactionSource = interactionSource_favorite,
                            indication = null,
                            onClick = onFavoriteClick
                        )
                )
            }
        }
    }
}
