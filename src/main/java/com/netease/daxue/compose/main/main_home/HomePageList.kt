/*
 * Composables for the home tab: a pull-to-refresh lazy list with a header that stays on top, plus
 * the banner, filter button, service-shortcut row, header, section title and recommendation cell
 * used as list content. In HomePageList, one scroll-derived alpha value (0–255) controls four
 * things: the fading background image, the header's white backdrop, which logo is shown and
 * whether the avatar appears. A lifecycle observer on the hosting activity clears the view model's
 * refreshing flag on pause. Each service shortcut sends the user to login, then to score
 * collection, before it opens its own feature.
 */
package com.netease.daxue.compose.main.main_home

import lifecycle.GalaxyInitializer
import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.compose.base.NoTitleBar
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.AdvertiseItemVo
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.SpecialRecommend
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

@Composable
fun ADItem(advertiseItemVo: AdvertiseItemVo, onClick: () -> Unit) {
    val painter  = rememberAsyncImagePainter(
        model = advertiseItemVo.imgUrl,
        placeholder = null,
    )
    // Padding sits inside the fixed 90dp height, so the image is inset 18dp on each side and is at
    // most 70dp tall. The clip follows the padding, so the 12dp rounded corners apply to that
    // inner area.
    Image(
        painter = painter,
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .wrapContentHeight()
            .padding(horizontal = 18.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                // The tap is only forwarded; navigating or tracking for the ad is left to the
                // caller.
                onClick()
            },
        contentScale = ContentScale.Crop
    )
}

@Composable
fun FilterButton(modifier: Modifier = Modifier, data: ApiHomePage) {
    // Layering relies on declaration order: HomeFilterButton is drawn first as the base, then the
    // title and subtitle text, then the bubble image and its background placed to the right of the
    // title.
    ConstraintLayout(
        modifier = modifier,
        content = {
            val (icon, title, tips, bubble, bubbleBg) = createRefs()

            //HomeFilterButton
            HomeFilterButton(
                modifier = Modifier.constrainAs(icon) {
                    // Linking all four edges to the parent centers the base button within the
                    // layout.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            )
            // title and subtitle are stacked as a packed vertical chain
            createVerticalChain(title, tips, chainStyle = ChainStyle.Packed(0.3f))
            //HomeFilterButton title
            Text(
                text = data.config?.buttonName.orEmpty(),
                modifier = Modifier.constrainAs(title) {
                    // Only start and bottom are set here; the title's vertical position comes from
                    // the packed chain above, which places the title/subtitle pair 30% of the way
                    // down.
                    start.linkTo(parent.start)
                    bottom.linkTo(tips.top)
                },
                color = AppTheme.refreshTextStyle.titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            //HomeFilterButton sub title
            Text(
                text = data.config?.buttonNameSmall.orEmpty(),
                modifier = Modifier.constrainAs(tips) {
                    // The subtitle is left-aligned with the title rather than with the parent, so
                    // the two lines stay flush if the title moves.
                    start.linkTo(title.start)
                    top.linkTo(title.bottom)
                },
                color = Color(4278219356),
                fontSize = 10.sp,
                letterSpacing = 2.sp,
            )
            //bubble
            Image(
                painterResource(id = R.mipmap.ic_home_bubble_filter),
                "点击开始智能筛选",
                modifier = Modifier
                    .constrainAs(bubble) {
                        // Top and bottom span from the title's top to the subtitle's bottom, which
                        // vertically centers the bubble against the two-line text block.
                        start.linkTo(title.end)
                        top.linkTo(title.top)
                        bottom.linkTo(tips.bottom)
                    },
                contentScale = ContentScale.Fit
            )
            //bubble background
            val btnBg = painterResource(id = R.drawable.ic_filter_bg)
            Image(painter = btnBg,
                "点击开始智能筛选",
                modifier = Modifier.constrainAs(bubbleBg) {
                    // This image is chained after the bubble on the same vertical span, so it
                    // always sits immediately to the bubble's right.
                    start.linkTo(bubble.end)
                    top.linkTo(title.top)
                    bottom.linkTo(tips.bottom)
                }
            )

        }
    )
}

/**
 * Screen root. Composition order sets the stacking: background image, then the refreshable list,
 * then the header column on top. The scroll-derived alpha ties the three layers together.
 */
@Composable
fun HomePageList(mData: ApiHomePage, vm: MainHomePageVM = viewModel(), switchTab: (tab: Int) -> Unit = {}) {
    val navigation = LocalNavigation.current
    val listState: LazyListState = rememberLazyListState()
    val pageState = vm.homeState
    val userState = UserManager.getUserFlow().collectAsState()
    // alpha is 255 once the first item has scrolled away; otherwise it is the first item's pixel
    // offset divided by 350 (350.dp.value is the raw number 350, not a pixel count), capped at 1
    // and scaled to 255. Example: offset 175 gives 0.5 × 255 = 127.5, truncated to 127.
    // derivedStateOf only triggers recomposition when this integer changes.
    val alpha = remember {
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) {
                255
            } else {
                (kotlin.math.min(
                    1f,
                    listState.firstVisibleItemScrollOffset / 350.dp.value) * 255).toInt()
            }
        }
    }


    // The observer watches the hosting FragmentActivity's lifecycle, not the composition's own
    // owner.
    val lifecycleOwner = LocalFragmentActivity.current.lifecycle
    // Keyed on the lifecycle, so the observer is registered again if that object changes.
    // onDispose removes it, so no observer outlives this composable.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                // This clears the flag that SwipeRefreshLayout reads as isRefreshing, so a refresh
                // in progress at pause time does not leave the indicator showing.
                pageState.refreshing = false
            }
        }

        lifecycleOwner.addObserver(observer)

        onDispose {
            lifecycleOwner.removeObserver(observer)
        }
    }

    Box(modifier = Modifier.background(Color(0xFFF9F9FA))) {
        // Image opacity is the inverse of the header alpha. At alpha 0 it is fully visible, at 127
        // it is about 0.50, and at 255 it is invisible.
        Image(
            painterResource(id = R.drawable.ic_home_bg),
            "首页背景",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
            alpha = (1f - (alpha.value).toFloat() / 255),
        )
        // The refresh runs in vm.viewModelScope, so it continues across recompositions of this
        // screen.
        SwipeRefreshLayout(
            isRefreshing = pageState.refreshing,
            onRefresh = { vm.viewModelScope.launch { RefreshCoroutine(vm, true).run() } },
            content = {
                Box(contentAlignment = Alignment.TopCenter, modifier = Modifier.fillMaxSize()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState
                    ) {
                        // HomePageItemsBuilder returns a builder function that is applied to this
                        // LazyListScope; every list item is declared through that call.
                        HomePageItemsBuilder(
                            pageState,
                            mData,
                            userState,
                            navigation,
                            switchTab,
                            vm
                        )(this)
                    }

                    // Declared after the LazyColumn, so this header draws over the list. Its white
                    // backdrop uses the same alpha. The empty, ripple-free clickable absorbs taps
                    // on the header so they do not reach list items beneath it.
                    Column(
                        modifier = Modifier
                            .background(Color(255, 255, 255, alpha.value))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null  // disable ripple effect on content click
                            ) {
                            },
                        verticalArrangement = Arrangement.Top,
                    ) {
                        NoTitleBar()
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The logo switches to ic_app_name above alpha 120 and uses
                            // ic_app_name_black at 120 and below.
                            Image(
                                painterResource(
                                    id = if (alpha.value > 120) {
                                        R.drawable.ic_app_name
                                    } else {
                                        R.drawable.ic_app_name_black
                                    }
                                ),
                                "App 名称",
                                modifier = Modifier.padding(start = 24.dp, top = 12.dp, bottom = 12.dp)
                            )
                            // The avatar needs three things: a logged-in user, hasSelectObject
                            // true in the collected user flow, and alpha below 120. At exactly 120
                            // the avatar is hidden while the logo is still the black variant.
                            if (UserManager.isLoggedIn() && userState.value?.hasSelectObject == true && alpha.value < 120) {
                                // The avatar URL comes from UserManager.getUser(), not from the
                                // collected userState used in the condition above.
                                val user = UserManager.getUser()
                                // The same default avatar is used as placeholder, error and
                                // fallback image, so the default appears while loading, on a
                                // failed load and for a null URL. The final padding(2.dp) comes
                                // after clip, border and clickable, which insets the picture
                                // inside the 2dp border.
                                Image(
                                    rememberAsyncImagePainter(
                                        ImageRequest.Builder(LocalContext.current)
                                            .placeholder(R.mipmap.ic_avatar_1)
                                            .data(user?.avatar)
                                            .error(R.mipmap.ic_avatar_1)
                                            .fallback(R.mipmap.ic_avatar_1)
                                            .crossfade(true)
                                            .build()
                                    ),
                                    "头像",
                                    modifier = Modifier
                                        .padding(end = 26.dp, top = 9.dp)
                                        .size(32.dp)
                                        .clip(RoundedCornerShape(40.dp))
                                        .border(2.dp, Color(0x4DFFFFFF), CircleShape)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // A tap on the avatar opens the smart filter flow.
                                            navigation.navigateToSmartFilters()
                                        }
                                        .padding(2.dp),
                                    contentScale = ContentScale.Inside
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Four equal-weight shortcut columns share one gate. A logged-out user goes to login_page with a
 * "登录" event. A logged-in user without a selected object goes to score_collect_page with no event.
 * Otherwise the shortcut opens its own destination and tracks its own event.
 */
@SuppressLint("KtWarning")
@Composable
fun ServiceLayout() {
    val navigation = LocalNavigation.current
    Row(
        modifier = Modifier
            .padding(start = 18.dp, top = 12.dp, end = 18.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) on each of the four columns splits the row into equal quarters, whatever the
        // label width.
        Column(
            modifier = Modifier
                .padding(top = 21.dp, bottom = 21.dp)
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Here the login event is tracked after navigation, unlike the third column,
                    // which tracks first.
                    if (!UserManager.isLoggedIn()) {
                        navigation.navigateTo("login_page")
                        GalaxyInitializer.trackEvent("index", "登录")
                    } else {
                        // The `!= true` check sends the user to score collection both when
                        // getUser() returns null and when hasSelectObject is null or false.
                        if (UserManager.getUser()?.hasSelectObject != true) {
                            navigation.navigateTo("score_collect_page")
                        } else {
                            // Admission-probability input, reached only once the user has selected
                            // an object.
                            navigation.navigateTo("enroll_rate_info_input")
                            GalaxyInitializer.trackEvent("index", "录取概率")
                        }
                    }
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_enroll_rate),
                "录取概率"
            )
            Text(
                text = "录取概率",
                modifier = Modifier
                    .padding(top = 15.dp),
                color = AppTheme.refreshTextStyle.titleColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Same gate as the previous column; only the final route and tracked label differ.
        Column(modifier = Modifier
            .padding(top = 21.dp, bottom = 21.dp)
            .fillMaxWidth()
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                    if (!UserManager.isLoggedIn()) {
                        navigation.navigateTo("login_page")
                        GalaxyInitializer.trackEvent("index", "登录")
                    } else {
                        if (UserManager.getUser()?.hasSelectObject != true) {
                            navigation.navigateTo("score_collect_page")
                        } else {
                            // Opens the admissions-data school page and records its own tracking
                            // label.
                            navigation.navigateTo("enroll_data_school_page")
                            GalaxyInitializer.trackEvent("index", "招录数据")
                        }
                    }
                },
            horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_enroll_data),
                "招录数据"
            )
            Text(
                text = "招录数据",
                modifier = Modifier
                    .padding(top = 15.dp),
                color = AppTheme.refreshTextStyle.titleColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Same gate, but the route is chosen first and navigation happens once at the end.
        Column(modifier = Modifier
            .padding(top = 21.dp, bottom = 21.dp)
            .fillMaxWidth()
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Kotlin requires every branch to assign route exactly once before navigateTo
                // reads it.
                val route: String
                if (!UserManager.isLoggedIn()) {
                    // In this column the event is tracked before navigation, unlike the other
                    // three.
                    GalaxyInitializer.trackEvent("index", "登录")
                    route = "login_page"
                } else {
                    if (UserManager.getUser()?.hasSelectObject != true) {
                        route = "score_collect_page"
                    } else {
                        GalaxyInitializer.trackEvent("index", "分数排名")
                        route = "ExamScorePage"
                    }
                }
                navigation.navigateTo(route)
            },
            horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_score_rank),
                "分数排名"
            )
            Text(
                text = "分数排名",
                modifier = Modifier
                    .padding(top = 15.dp),
                color = AppTheme.refreshTextStyle.titleColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Same gate; the final destination uses a dedicated navigation helper instead of a route
        // string.
        Column(modifier = Modifier
            .padding(top = 21.dp, bottom = 21.dp)
            .fillMaxWidth()
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                if (!UserManager.isLoggedIn()) {
                    navigation.navigateTo("login_page")
                    GalaxyInitializer.trackEvent("index", "登录")
                } else {
                    if (UserManager.getUser()?.hasSelectObject != true) {
                        navigation.navigateTo("score_collect_page")
                    } else {
                        // The wish-list screen is opened through navigateToVolunteer() rather than
                        // navigateTo with a route name.
                        navigation.navigateToVolunteer()
                        GalaxyInitializer.trackEvent("index", "我的志愿表")
                    }
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_wish),
                "我的志愿表"
            )
            Text(
                text = "我的志愿表",
                modifier = Modifier
                    .padding(top = 15.dp),
                color = AppTheme.refreshTextStyle.titleColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * statusBarsPadding keeps the header below the status bar. HomeHeaderConstraintLayout2 receives
 * this ConstraintLayoutScope, an empty lambda, the page, navigation, the collected user state, the
 * animatable and the optional page state, and its returned function is invoked straight away to
 * emit the content.
 */
@Composable
fun HomeHeader(
    page: ApiHomePage,
    animatable: Animatable<Float, AnimationVector1D>,
    pageState: MainHomePageVM.HomeState? = null
) {
    val navigation = LocalNavigation.current
    // Collecting the user flow here makes the header recompose whenever UserManager emits a new
    // user.
    val state = UserManager.getUserFlow().collectAsState()

    ConstraintLayout(
        modifier = Modifier
            .statusBarsPadding()
            .padding(start = 18.dp, end = 18.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        content = {
            HomeHeaderConstraintLayout2(this, {}, page, navigation, state, animatable, pageState)()
        }
    )
}

/**
 * Section title row: the title text sits at the start and a 24dp info icon at the end, pushed
 * apart by SpaceBetween.
 */
@Composable
fun LabelTitle(title: String = "填报攻略") {
    val navigation = LocalNavigation.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 18.dp, end = 21.dp, top = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = AppTheme.refreshTextStyle.titleColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        Image(
            painter = painterResource(id = R.mipmap.ic_desc_1),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // A new ReportStrategyClickAction is built and invoked on every tap.
                    ReportStrategyClickAction(navigation)()
                }
        )
    }
}


/**
 * A fixed 140×68dp white card. Its outer margins depend on its 1-based index within cellSize
 * cells.
 */
@Composable
fun RecommendCell(
    bean: SpecialRecommend?,
    cellSize: Int,
    click: (Int) -> Unit
) {
    val navigation = LocalNavigation.current
    // Indices 1 and 2 get an 18dp start margin. The last index gets an 18dp end margin, and so
    // does the one before it when cellSize is even. Example: with cellSize 6, indices 5 and 6 get
    // end margins; with cellSize 5, only index 5 does. A null bean has a null index, so it gets no
    // margins.
    ConstraintLayout(
        modifier = Modifier
            .padding(
                start = if (bean?.index == 1) 18.dp else {
                    if (bean?.index == 2) 18.dp else 0.dp
                },
                end = if (bean?.index == cellSize) {
                    18.dp
                } else if (bean?.index == cellSize - 1 && cellSize % 2 == 0) {
                    18.dp
                } else {
                    0.dp
                }
            )
            .size(width = 140.dp, height = 68.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The click handler is built from bean, navigation and the caller's callback, then
                // invoked; what it passes to click is decided inside SpecialRecommendClickAction.
                SpecialRecommendClickAction(bean, navigation, click)()
            },
        content = {
            //RecommendItem
            RecommendCellContent(this, {}, bean, 0)()
        }
    )
}
