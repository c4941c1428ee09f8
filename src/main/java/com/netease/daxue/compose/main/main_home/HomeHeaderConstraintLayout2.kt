/*
 * Builds the home header inside a ConstraintLayoutScope that the caller supplies. It draws a blue
 * rounded background, a title or user-selection row, an optional Lottie bubble, and a white 270 dp
 * card whose body depends on page.indexUserVo?.type. The constructor captures the page data, the
 * navigator, the user state, the Lottie progress and the HomeState, and invoke() only lays these
 * out. invoke() has to be called from the ConstraintLayout's own content so that the refs it
 * creates belong to that layout. Clicks go to the navigator: the title row opens smart filters,
 * the card opens volunteer, and the filter button goes through HomeEventClickAction.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.netease.daxue.R
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.compose.main.main_home.MainHomePageVM.HomeState

/**
 * 约束布局的主要内容函数。
 */
class HomeHeaderConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val page: ApiHomePage,
    private val navigation: AppNavigator,
    private val userState: State<UserModel?>,
    private val lottieProgress: Animatable<Float, AnimationVector1D>,
    private val pageState: HomeState?
) {

    @Composable
    operator fun invoke() {
        // The enclosing ConstraintLayout resets the scope and tracks helper changes itself, so this
        // pass only declares the refs.
        with(scope) {
        // Creates four refs, one for each constrained child. headTag (the white card) is the
        // anchor that headBg, the title and the Lottie bubble all reference, and it can be used
        // before its own constrainAs because constraints are resolved at measure time.
        val (headTitle, topicContent, headBg, headTag) = createRefs()

        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF678DFF))
                .constrainAs(headBg) {
                    // The background spans the parent's width and the white card's height; the card
                    // is centred on it, so both start at the parent's start.
                    linkTo(
                        start = parent.start,
                        top = headTag.top,
                        end = parent.end,
                        bottom = headTag.bottom,
                    )
                    // With fillToConstraints, the width spans the gap between the linked start and
                    // end anchors, here the full parent width, instead of wrapping the empty Box's
                    // content.
                    width = Dimension.fillToConstraints
                }
        )

        // 标题
        val title: String? =
                page.config?.title
        // With no selected object, the header shows the configured title, or an empty string when
        // config or title is null; otherwise it shows the user's selection, and tapping it opens
        // smart filters.
        if (page.userSelectObject == null) {
            Text(
                text = title?:"",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.constrainAs(headTitle) {
                    // Only horizontal links are given, so the title is centred between the
                    // background's start and the card's end.
                    linkTo(
                        start = headBg.start,
                        end = headTag.end
                    )
                }
            )
        } else {
            UserDataView(
                data = page.userSelectObject,
                modifier = Modifier
                    .constrainAs(headTitle) {
                        linkTo(
                            start = headBg.start,
                            end = headTag.end
                        )
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            navigation.navigateToSmartFilters()
                        }
                    ),
            )
        }

        // The bubble is hidden only when the user is logged in and the model reports
        // hasSelectObject true; for example, a logged-out user or a null user model still sees it.
        if (!(UserManager.isLoggedIn() && userState.value?.hasSelectObject == true)) {
            val composition = rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.lottie_bubble_exppression)
            )
            // The effect is keyed on the Animatable instance, so recomposing with the same
            // instance does not restart it, and a newly passed instance animates from its own
            // start value to 1f.
            LaunchedEffect(lottieProgress) {
                lottieProgress.animateTo(1f)
            }
            // Reading lottieProgress.value here makes each animation frame recompose with the new
            // progress; composition.value stays null until the raw resource is loaded.
            LottieAnimation(
                composition = composition.value,
                progress = lottieProgress.value,
                modifier = Modifier.constrainAs(topicContent) {
                    linkTo(start = headTag.start, end = headTag.end)
                }
            )
        }

        // The card has a fixed height of 270 dp, and the blue background takes its vertical bounds
        // from this card.
        val helperHeight = 270.dp
        Box(
            Modifier
                .fillMaxWidth()
                .height(helperHeight)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .constrainAs(headTag) {
                    // Together with fillMaxWidth, linking to both edges of headBg keeps the card
                    // centred on the background horizontally.
                    linkTo(
                        start = headBg.start,
                        end = headBg.end
                    )
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        navigation.navigateToVolunteer()
                    }
                ),
        ) {
            // Picks the card body: type 1 shows HomePageData, 2 shows SchoolMajorCityStats, 3 or 5
            // show a full-card image, and anything else, including null and 4, falls through to
            // the discussion list.
            when(page.indexUserVo?.type){
                1->{
                    HomePageData(
                        page.userSelectObject,
                        pageState,
                        Modifier
                            .padding(start = 24.dp, top = 28.dp, end = 28.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                    )
                }
                2->{
                    SchoolMajorCityStats(
                        Modifier
                            .padding(start = 36.dp, top = 28.dp, end = 36.dp, bottom = 18.dp)
                            .fillMaxWidth(),
                        page.indexUserVo
                    )
                }
                3, 5->{
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(page.indexUserVo?.img)
                                .placeholder(2131231029)
                                .error(2131231029)
                                .build()
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(1f),
                        contentScale = ContentScale.FillBounds
                    )
                }
                else->{
                    if (page.userSelectObject == null || page.indexUserVo == null || page.indexUserVo?.type == 4) {
                        // orEmpty() turns a missing topic list into an empty one, so
                        // HomePageDiscuss always gets a non-null list.
                        HomePageDiscuss(
                            list = page.indexTopic.orEmpty(),
                            modifier = Modifier
                                .padding(top = 7.dp)
                                .fillMaxWidth()
                                .height(176.dp)
                        )
                    } else {
                        HomePageDiscuss(
                            list = page.indexTopic.orEmpty(),
                            modifier = Modifier
                                .padding(top = 7.dp)
                                .fillMaxWidth()
                                .height(176.dp)
                        )
                    }
                }
            }

            // The button is pinned to the card's bottom centre with zIndex 2, which keeps it above
            // the zIndex 1 image of types 3 and 5. Its click handler is built from the navigator,
            // the user state and the page.
            FilterButton(
                modifier = Modifier
                    .height(84.dp)
                    .width(298.dp)
                    .zIndex(2f)
                    .align(Alignment.BottomCenter)
                    .clickable(onClick = HomeEventClickAction(navigation, userState, page)),
                data = page
            )
        }
        }

    }
}
