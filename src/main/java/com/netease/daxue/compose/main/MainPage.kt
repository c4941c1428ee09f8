/*
 * Builds the app's main screen: a Scaffold whose bottom bar lists the four tabs and whose body is
 * a NavHost with one GalaxyPage-wrapped page per tab route. Every tab switch goes through
 * navigateTab, whether it comes from a bar click, the home page's shortcut or the index argument.
 * navigateTab records the tab in the view model's state, restarts the shared Lottie progress and
 * navigates with single-top and save-and-restore options. Optional arguments reach a destination
 * through its SavedStateHandle, which the university route reads and clears. A notification
 * permission dialog is drawn on top when the view model's state asks for it.
 */
package com.netease.daxue.compose.main

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.rememberCoroutineScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.Logger2
import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.compose.base.GalaxyPage
import com.netease.daxue.compose.main.main_home.MainHomePage
import com.netease.daxue.compose.main.main_major.MainMajorPage
import com.netease.daxue.compose.main.main_major.MainMajorPageLambdas
import com.netease.daxue.compose.main.main_my.MyPage
import com.netease.daxue.compose.main.main_school.MainSchoolPage
import com.netease.daxue.model.PageInfo
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.push.NotificationPermissionDialog
import com.netease.daxue.push.NotificationPermissionDialog2
import com.netease.daxue.push.PushManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.AppTheme
import java.io.Serializable

/**
 * The order here sets the order of the bottom bar items, and it matches the 0 to 3 index mapping
 * in MainPage's LaunchedEffect, so the two must change together.
 */
val tabs = listOf(
    MainTab.HomeTab.HOME,
    MainTab.UniversityTab.UNIVERSITY,
    MainTab.MajorTab.MAJOR,
    MainTab.MyTab.MY
)

/**
 * index picks the tab to open: 0 home, 1 university, 2 major, 3 my; null or any other value leaves
 * the start destination "main_home" showing.
 */
@Composable
fun MainPage(index: Int? = 0) {
    val pageVM = viewModel<MainVM>()
    // The state object is read once per composition; its fields selectedTab and
    // showPermissionDialog are observable values that navigateTab writes and the dialog check
    // below reads.
    val pageState = pageVM.uiState.value
    var mFirstTime = 0L
    val context = LocalFragmentActivity.current
    // The first press, or any press more than 2000 ms after the stored time, only shows a toast
    // and stores the time. A press within 2000 ms finishes the hosting activity. Example: presses
    // at t=0 and t=1500 exit; presses at t=0 and t=2500 show the toast twice.
    BackHandler(enabled = true) {
        if ((System.currentTimeMillis() - mFirstTime) > 2000) { //两秒内再次按返回键才退出
            ToastUtils.showToastRes(R.string.exit_app)
            mFirstTime = System.currentTimeMillis()
        } else {
            context.finish()
        }
    }
    val scope = rememberCoroutineScope()
    //每次切换页面，给 Lottie 一个启动动画
    val lottieProgress = remember { Animatable(1f) }
    val navController = rememberNavController()
    Scaffold(
        bottomBar = {
            BottomNavigation(
                modifier = Modifier.height(56.dp),
                elevation = 3.dp
            ) {
                // Observing the back stack as state recomposes the bar on every navigation, so the
                // highlight follows the actual destination, back presses included, rather than
                // pageState.selectedTab.
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination
                // A tab counts as selected when its route matches the current destination or any
                // graph enclosing it; before any destination exists, no tab is selected.
                tabs.forEach { screen ->
                    val selected = currentDestination?.hierarchy?.any {
                        it.route == screen.route
                    } ?: false
                    // Each item loads its own Lottie composition from screen.iconResId. Only the
                    // selected item follows lottieProgress, so a switch replays that icon from
                    // frame 0 while the others stay at 0f.
                    BottomNavigationItem(
                        selected = selected,
                        onClick = {
                            navigateTab(scope, lottieProgress, navController, pageState, screen, null)
                        },
                        icon = {
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(screen.iconResId))
                            LottieAnimation(
                                composition = composition,
                                progress = if (selected) lottieProgress.value else 0f,
                                modifier = Modifier
                                    .size(30.dp)
                                    .padding(top = 1.dp)
                            )
                        },
                        modifier = Modifier.background(AppTheme.refreshTextStyle.bottomBarBackground),
                        label = {
                            Text(
                                text = stringResource(id = screen.titleResId),
                                modifier = Modifier.padding(bottom = 1.dp),
                                color = if(selected) AppTheme.refreshTextStyle.textSelected else AppTheme.refreshTextStyle.textNormal,
                                fontSize = 10.sp
                            )
                        }
                    )
                }
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = "main_home",
            modifier = Modifier.padding(innerPadding)
        ) {
            composable("main_home") {
                GalaxyPage(
                    tag = "首页",
                    pageInfo = PageInfo("首页"),
                    isAutoDu = true
                ) {
                    // The home page's callback jumps to the university tab with a "Filter" map;
                    // navigateTab stores it in that destination's SavedStateHandle under the same
                    // key the university route reads.
                    MainHomePage {
                        MainTab.UniversityTab.UNIVERSITY.apply {
                            navigateTab(
                                scope, lottieProgress, navController, pageState, this, listOf(
                                Pair("Filter", hashMapOf("level" to "本科", "property" to "中外合办"))
                                )
                            )
                        }
                    }
                }
            }

            composable("main_university") { backStackEntry ->
                GalaxyPage(
                    tag = "院校",
                    pageInfo = PageInfo("院校", null, null),
                    isAutoDu = true
                ) {
                    // The "Filter" map written by navigateTab is read once: remove() hands it over
                    // and later recompositions get null.
                    val filter = backStackEntry.savedStateHandle.remove<HashMap<String, String>>("Filter")
                    // filter is null whenever the tab opens without arguments, for example from
                    // the bar or the index, or on a later recomposition.
                    MainSchoolPage(filter)
                }
            }

            composable("main_major") {
                GalaxyPage(
                    tag = "专业",
                    pageInfo = PageInfo("专业", null, null),
                    isAutoDu = true
                ) {
                    MainMajorPageLambdas.mainMajorPageLambda1(it)
                }
            }

            composable("main_my") {
                GalaxyPage(
                    tag = "我的",
                    pageInfo = PageInfo("我的", null, null),
                    isAutoDu = true
                ) {
                    MyPage()
                }
            }
        }
    }

    // Runs on the first composition and again whenever index changes. With the default 0 it
    // navigates to home at once, which also plays the home icon's animation.
    LaunchedEffect(key1 = index) {
        val screen = when (index) {
            0 -> MainTab.HomeTab.HOME
            1 -> MainTab.UniversityTab.UNIVERSITY
            2 -> MainTab.MajorTab.MAJOR
            3 -> MainTab.MyTab.MY
            else -> null
        }
        if (screen != null) {
            navigateTab(scope, lottieProgress, navController, pageState, screen, null)
        }
    }

    // The launcher is registered unconditionally so it exists before either dialog branch is
    // chosen; it is passed only to NotificationPermissionDialog.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) {

        }

    // Which dialog shows depends on whether notifications are already enabled, and only the
    // disabled case gets the permission launcher. Both dismiss handlers write false under the
    // isShowNotificationPermissionDialog key.
    if (pageState.showPermissionDialog.value) {
        if (PushManager.isNotificationEnabled()) {
            NotificationPermissionDialog2(
                onDismissRequest = {
                    DataStoreUtil.setBoolean(
                        "isShowNotificationPermissionDialog",
                        false
                    )
                }
            )
        } else {
            NotificationPermissionDialog(
                context,
                launcher,
                onDismissRequest = {
                    DataStoreUtil.setBoolean(
                        "isShowNotificationPermissionDialog",
                        false
                    )
                }
            )
        }
    }
}

/**
 * Every tab switch runs these steps in order: record the tab, start the icon animation in scope
 * without waiting for it, navigate, then attach args. Because navigation runs first, args land on
 * the destination's entry; when args is null or empty the function returns right after navigating.
 */
fun navigateTab(
    scope: CoroutineScope,
    lottieProgress: Animatable<Float, AnimationVector1D>,
    navController: NavHostController,
    pageState: MainVM.MainUiState,
    screen: MainTab,
    args: List<Pair<String, Serializable>>?
) {
    pageState.selectedTab.value = screen
    // snapTo before animateTo restarts from frame 0 even while an earlier run is still going,
    // because each new Animatable operation cancels the one in progress. Example: the icon goes 0
    // to 1 linearly, reaching 0.5 at 500 ms.
    scope.launch {
        lottieProgress.snapTo(0f)
        lottieProgress.animateTo(1f, animationSpec = tween(durationMillis = 1000, easing = LinearEasing))
    }
    navController.navigate(screen.route) {
        // Pop up to the start destination of the graph to
        // avoid building up a large stack of destinations
        // on the back stack as users select items
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        // Avoid multiple copies of the same destination when
        // reselecting the same item
        launchSingleTop = true
        // Restore state when reselecting a previously selected item
        restoreState = true
    }

    if(args.isNullOrEmpty()) { //nothing to pass
        return
    }

    // Arguments are written after navigate() returns, so the last back-stack entry is the tab just
    // navigated to; each key overwrites the value that entry already holds. NavBackStackEntry.arguments
    // is a copy in this navigation version, so the values go into the entry's SavedStateHandle.
    val navBackStackEntry = navController.currentBackStack.value.lastOrNull()
    //把参数写入返回栈最后一个条目
    val savedState = navBackStackEntry?.savedStateHandle
    if(savedState != null) {
        // Each value must be storable in a SavedStateHandle; the Serializable bound on args allows
        // this, and the HashMap the home page sends meets it.
        args.forEach { (key, value) -> savedState[key] = value }
    } else {
        // Without an entry the values are dropped and only this error is logged.
        Logger2.LogUtils.logError("Navigation", "In ComposeContainerFragment. The last NavBackStackEntry is NULL")
    }
}
