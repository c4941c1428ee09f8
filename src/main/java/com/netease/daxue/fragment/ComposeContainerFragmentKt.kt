/*
 * Hosts the app's Compose screens in an animated navigation graph and exposes a navigator for
 * them. The AppNavigator object sends routes starting with "Web" to MainActivity and all other
 * routes to the NavController. For those, it then merges any extra Serializable arguments into the
 * new back-stack entry's bundle. Descendants receive that navigator, the status bar height, the
 * activity, a width-scaled density and a page name through composition locals. After the graph is
 * built, a one-time effect replaces the placeholder start destination with the requested route, if
 * one was given.
 */
package com.netease.daxue.fragment

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.netease.core.util.CommonUtils
import com.netease.core.util.HclLogger
import com.netease.core.util.Logger2
import com.netease.daxue.MainActivity
import com.netease.daxue.compose.widget.HCModalBottomSheetLayout
import com.netease.daxue.model.PageInfo
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.ComposeMainNavigationSingletons
import com.netease.daxue.navigation.DefaultFalseArgument
import com.netease.daxue.navigation.DefaultZeroArgument
import com.netease.daxue.navigation.EnrollRateInputRoute
import com.netease.daxue.navigation.EnrollSchoolSearchRoute
import com.netease.daxue.navigation.FirstDeepLink
import com.netease.daxue.navigation.LocalDp
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalPageInfo
import com.netease.daxue.navigation.SecondDeepLink
import com.netease.daxue.navigation.addGalaxyComposable
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Route of the graph's first page; the launch effect below compares against it to decide whether
 * the requested route still needs to be opened.
 */
const val StartDestination = "StartDestination"

private const val LOG_TAG = "Navigation"

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ComposeNavigation(route: String? = null, activity: FragmentActivity){
    // Holds the back stack that both the navigator object and AnimatedNavHost work on, so
    // navigateTo and goBack act on the same graph.
    val navController = rememberAnimatedNavController()

    val navigation = object : AppNavigator() {
        override fun navigateTo(
            route: String,
            navOptions: NavOptions?,
            navigatorExtras: Navigator.Extras?,
            arguments: List<Pair<String, Serializable>>?,
        ) {
            // Any exception from routing is logged at the catch below instead of reaching the
            // caller, for example the navigation library rejecting a route that is not in the
            // graph.
            try {
                // Any route with this prefix, including "Web?url=...", goes to MainActivity rather
                // than this host; if the activity is not a MainActivity the call has no effect.
                if (route.startsWith("Web")) {
                    (activity as? MainActivity)?.navigateToRoute(
                        route,
                        navOptions,
                        navigatorExtras,
                        arguments
                    )
                } else {
                    HclLogger.i(
                        LOG_TAG,
                        "Compose navigate route: $route arguments: $arguments"
                    )
                    // navigate is applied synchronously, so the current back-stack entry read next
                    // is the one just created for this route.
                    navController.navigate(route, navOptions = navOptions, navigatorExtras = navigatorExtras)
                    arguments?.let { args ->
                        if (args.isNotEmpty()) {
                            val lastEntry = navController.currentBackStackEntry
                            val stackArguments = lastEntry?.arguments
                            if (stackArguments != null) {
                                // Each pair becomes a bundle entry, and putAll overwrites keys of
                                // the same name parsed from the route: "favorite?index=1" with
                                // arguments [("index", 2)] leaves index 2 in the bundle.
                                val lastRouteArguments = bundleOf(*args.toTypedArray())
                                stackArguments.putAll(lastRouteArguments)
                            } else {
                                // An entry without a bundle drops the extra arguments; they are
                                // only logged, not retried.
                                Logger2.LogUtils.logError(LOG_TAG, "In ComposeContainerFragment. The last argument of NavBackStackEntry is NULL")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                HclLogger.logError(LOG_TAG, "ComposeContainerFragment navigate Error", e)
            }
        }

        override fun goBack() {
            // A null previous entry means this host is at its root page, so the back action is
            // handed to MainActivity; with any other activity nothing happens.
            if (navController.previousBackStackEntry != null) {
                HclLogger.i(
                    LOG_TAG,
                    "Compose popBackStack ${navController.currentBackStackEntry?.destination} "
                )
                navController.popBackStack()
            } else {
                (activity as? MainActivity)?.let {
                    it.navigateBack()
                }
            }
        }

    }

    // Converted with the real device density, read before LocalDensity is overridden below, so
    // this dp value matches the actual status bar size.
    val systemBarHeight = with(LocalDensity.current) {
        CommonUtils.getStatusBarHeight(LocalContext.current).toDp()
    }

    val context = LocalContext.current
    // Pixel width in the current orientation, so a wider landscape screen gives a larger scale.
    val screenWidth = context.resources.displayMetrics.widthPixels
    val baseWidth = 375

    // Scales so 375 dp always spans the screen width: on a 1080 px wide screen density is 1080 /
    // 375 = 2.88, so 100.dp is 288 px. fontScale is fixed at 1, so sp sizes follow the same scale
    // and ignore the system font size setting.
    val density = Density(
        density = screenWidth.toFloat() / baseWidth,
        fontScale = 1f
    )

    //将 composeNavigation 和 systemBarHeight 提供给下级 composition
    CompositionLocalProvider(
        LocalNavigation provides navigation,
        LocalDp provides systemBarHeight,
        LocalFragmentActivity provides activity,
        LocalDensity provides density,
        LocalPageInfo provides PageInfo("ComposeContainerFragment")
    ) {
        HCModalBottomSheetLayout {
            // Every destination fades in and out; navigate calls are matched against the route
            // strings registered below.
            AnimatedNavHost(
                navController = navController,
                startDestination = StartDestination,
                enterTransition = { fadeIn() },
                exitTransition = { fadeOut() },
            ) {
                // Shared between the two enroll pages
                val owner = Ref.ObjectRef<ViewModelStoreOwner>()
                // Placeholder start page; when a route is passed in, the launch effect below
                // replaces it.
                addGalaxyComposable(
                    route = StartDestination,
                    content = ComposeMainNavigationSingletons.mainPage
                )

                // The {index} placeholder is filled from the query string, e.g.
                // "MainPage?index=2".
                addGalaxyComposable(
                    route = "MainPage?index={index}",
                    content = ComposeMainNavigationSingletons.mainTabPage,
                    pageInfo = PageInfo("MainPage")
                )

                addGalaxyComposable(
                    route = "Web?url={url}",
                    content = ComposeMainNavigationSingletons.webPage
                )

                addGalaxyComposable(
                    route = "AccompanistWebView?url={url}",
                    content = ComposeMainNavigationSingletons.accompanistWebPage
                )

                addGalaxyComposable(
                    route = "SchoolSearchPage",
                    pageInfo = PageInfo("学校搜索"),
                    content = ComposeMainNavigationSingletons.schoolPage
                )

                addGalaxyComposable(
                    route = "login_page",
                    pageInfo = PageInfo("登录页"),
                    content = ComposeMainNavigationSingletons.loginPage
                )

                addGalaxyComposable(
                    route = "bind_mobile_page",
                    pageInfo = PageInfo("手机号绑定"),
                    content = ComposeMainNavigationSingletons.bindMobilePage
                )

                addGalaxyComposable(
                    route = "my_info_page",
                    pageInfo = PageInfo("个人设置"),
                    content = ComposeMainNavigationSingletons.myInfoPage
                )

                addGalaxyComposable(
                    route = "message_page",
                    pageInfo = PageInfo("消息中心"),
                    content = ComposeMainNavigationSingletons.messagePage
                )

                addGalaxyComposable(
                    route = "feedback_page",
                    pageInfo = PageInfo("意见反馈"),
                    content = ComposeMainNavigationSingletons.feedbackPage
                )

                addGalaxyComposable(
                    route = "setting_page",
                    pageInfo = PageInfo("设置"),
                    content = ComposeMainNavigationSingletons.settingPage
                )

                addGalaxyComposable(
                    route = "push_setting_page",
                    pageInfo = PageInfo("推送设置"),
                    content = ComposeMainNavigationSingletons.pushSettingPage
                )

                addGalaxyComposable(
                    route = "about_page",
                    pageInfo = PageInfo("关于我们"),
                    content = ComposeMainNavigationSingletons.aboutPage
                )

                addGalaxyComposable(
                    route = "contact_us_page",
                    pageInfo = PageInfo("联系客服"),
                    content = ComposeMainNavigationSingletons.contactUsPage
                )

                // The query key is isShowBack but the argument is named isShow, so
                // "score_collect_page?isShowBack=true" sets isShow; without the query its value
                // comes from DefaultFalseArgument.
                addGalaxyComposable(
                    route = "score_collect_page?isShowBack={isShow}",
                    arguments = listOf(navArgument("isShow", DefaultFalseArgument)),
                    pageInfo = PageInfo("信息填报"),
                    content = ComposeMainNavigationSingletons.recommendUniversityPage
                )

                addGalaxyComposable(
                    route = "major_search_page",
                    pageInfo = PageInfo("专业搜索"),
                    content = ComposeMainNavigationSingletons.searchPage
                )

                // Opened as "favorite" or "favorite?index=1"; when index is omitted its value
                // comes from DefaultZeroArgument.
                addGalaxyComposable(
                    route = "favorite?index={index}",
                    arguments = listOf(navArgument("index", DefaultZeroArgument)),
                    pageInfo = PageInfo("我的收藏"),
                    content = ComposeMainNavigationSingletons.favoritePage
                )

                // The route object receives the owner reference declared above and is then invoked
                // with this composable scope and the back-stack entry.
                addGalaxyComposable(
                    route = "enroll_rate_info_input",
                    pageInfo = PageInfo("录取概率"),
                    content = { EnrollRateInputRoute(owner)(this, it) }
                )

                // Gets the same owner Ref as the rate input page, so both see whatever owner is
                // stored in it.
                addGalaxyComposable(
                    route = "enroll_school_search_page",
                    pageInfo = PageInfo("录取概率-学校选择"),
                    content = { EnrollSchoolSearchRoute(owner)(this, it) }
                )

                addGalaxyComposable(
                    route = "enroll_data_school_page",
                    pageInfo = PageInfo("录取数据"),
                    content = ComposeMainNavigationSingletons.enrollDataPage
                )

                addGalaxyComposable(
                    route = "ExamScorePage",
                    pageInfo = PageInfo("分数排名"),
                    content = ComposeMainNavigationSingletons.examScorePage
                )

                addGalaxyComposable(
                    route = "ReportingStrategyNewsPage",
                    pageInfo = PageInfo("填报攻略"),
                    content = ComposeMainNavigationSingletons.newsPage
                )

                // Also reachable by a link matching the FirstDeepLink pattern, not only by the
                // route name.
                addGalaxyComposable(
                    route = "first_screen",
                    deepLinks = listOf( navDeepLink(FirstDeepLink)),
                    content = ComposeMainNavigationSingletons.testPage
                )

                // Also reachable by a link matching the SecondDeepLink pattern.
                addGalaxyComposable(
                    route = "second_screen",
                    deepLinks = listOf( navDeepLink(SecondDeepLink)),
                    content = ComposeMainNavigationSingletons.miscPage
                )

                addGalaxyComposable(
                    route = "third_screen",
                    content = ComposeMainNavigationSingletons.testPageTwo
                )
            }
            // Keyed on Unit, so it runs once each time this composable enters composition, not on
            // recomposition.
            LaunchedEffect(Unit) {
                val currentRoute = navController.currentBackStackEntry?.destination?.route
                // Only acts while the placeholder is on top; if the back stack already shows
                // another page, e.g. one restored after the activity is recreated, it does not
                // navigate again.
                if (currentRoute == StartDestination) {
                    // A null route leaves the start page shown.
                    route?.let {
                        navController.navigate(it) {
                            // Removing the placeholder makes the requested page the root: route
                            // "login_page" gives the stack [login_page], and goBack then passes
                            // back to MainActivity.
                            popUpTo(StartDestination) { inclusive = true }
                        }
                    }
                }
            }
        }
    }
}
