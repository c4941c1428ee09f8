/*
 * Single activity that hosts every screen as a fragment in a navigation graph built in code on
 * first use. onCreate sets the layout, handles any push intent, opens the splash screen and keeps
 * the status bar text colour in step with the login state. onNewIntent sends later push intents
 * down the same path. Fragments move through the same controller via navigateToRoute, navigateBack
 * and navigateToDeepLink.
 */
package com.netease.daxue

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.netease.core.util.HclLogger
import com.netease.core.util.Logger2
import com.netease.daxue.databinding.ActivityMainBinding
import com.netease.daxue.fragment.ComposeContainerFragment
import com.netease.daxue.fragment.HomeFragment
import com.netease.daxue.fragment.SplashFragment
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.daxue.navigation.BoolArgumentDefaultFalse
import com.netease.daxue.navigation.EmptyStringArgument
import com.netease.daxue.navigation.MainPageArgument
import com.netease.daxue.navigation.NullableStringArgument
import com.netease.daxue.navigation.NullableStringArgumentAlt
import com.netease.daxue.navigation.SecondScreenArgument
import com.netease.daxue.navigation.SplashArgument
import com.netease.daxue.push.NotifyBean
import com.netease.daxue.push.PushManager
import com.netease.daxue.util.LoginStateHolder
import java.io.Serializable

class MainActivity : AppCompatActivity() {

    /**
     * Inflated lazily on first use, which happens in onCreate once the activity has its layout
     * inflater.
     */
    private val binding: ActivityMainBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    // Builds the navigation graph on first access
    private val navControllerHolder = lazy {
        // Builds the graph on first access. It needs the layout already set, because the cast
        // fails if vNavHost is missing or is not a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.vNavHost) as NavHostFragment).navController
        // The graph "Main" starts at "MainPage". Routes with {placeholders} take values from the
        // route string, e.g. "Web?url=..." fills url, while title and isTitleBarGone keep their
        // argument defaults.
        navController.graph = navController.navigatorProvider.navigation("MainPage", "Main") {
            fragment<ComposeContainerFragment>("MainPage") {
                deepLink("https://app.example/MainPage?route={route}")
                argument("route", MainPageArgument)
            }
            fragment<SplashFragment>("SplashFragment") {
                argument("route", SplashArgument)
            }
            fragment<DefaultWebFragment>("Web?url={url}") {
                argument("url", NullableStringArgument)
                argument("title", NullableStringArgumentAlt)
                argument("isTitleBarGone", BoolArgumentDefaultFalse)
            }
            fragment<ComposeContainerFragment>("ComposeContainerFragment?route={route}") {
                argument("route", EmptyStringArgument)
            }
            fragment<HomeFragment>("home")
            fragment<ComposeContainerFragment>("Third") {
                deepLink("https://app.example/Third")
                argument("route", SecondScreenArgument)
            }
        }
        navController
    }

    /**
     * Reading this builds the graph on first access, so it must not run before setContentView.
     */
    val navController2
        get() = navControllerHolder.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of navController2, because building the graph looks up
        // vNavHost.
        setContentView(binding.root)
        // For URL pushes, the web page is navigated to before "SplashFragment", so the splash ends
        // up above it on the back stack.
        handlePushIntent(intent)
        navController2.navigate("SplashFragment")
        // Each emitted login state reapplies the status bar style, with true giving dark text.
        lifecycleScope.launchWhenCreated {
            LoginStateHolder.loginState.collect {
                setStatusBarTextColorDark(this@MainActivity, it)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so push registration is repeated each time the activity returns to
        // the foreground.
        PushManager.registerPush()
    }

    /**
     * @param isStatusBarTextColorDark true表示要调整为黑色
     */
    private fun setStatusBarTextColorDark(activity: Activity?, isStatusBarTextColorDark: Boolean) {
        // true selects the light-status-bar flag (dark icons), while false keeps only
        // layout-stable, so the icons go back to light.
        val newSystemUiVisibility = when (isStatusBarTextColorDark) {
            true -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            false -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        activity?.window?.apply {
            // 清除状态栏flag
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 设置状态栏是否区分颜色，黑色，白色
            decorView.systemUiVisibility = newSystemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 表示系统UI需要负责状态栏的背景颜色
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色
            statusBarColor = Color.TRANSPARENT
        }
    }

    private fun handlePushIntent(intent: Intent?) {
        // Anything that is not a NotifyBean, including a missing extra or a null intent, ends
        // handling here.
        val serializable = intent?.getSerializableExtra("push_value")
        val notifyBean = if (serializable is NotifyBean) serializable else null
        notifyBean ?: return
        if ("URL" == notifyBean.pushType) {
            // 跳转h5页面
            if (!TextUtils.isEmpty(notifyBean.typeID)) {
                // typeID is URI-encoded, so characters such as ? and & in the target URL stay
                // inside the url argument instead of splitting the route.
                navController2.navigate("Web?url=${Uri.encode(notifyBean.typeID)}")
            }
        } else {
            // Other push types are matched against the graph's deepLink entries; handleDeepLink
            // returns false when nothing matches, and that result is ignored here.
            navController2.handleDeepLink(intent)
        }
    }

    companion object {
        fun navigateToDeepLink(activity: MainActivity, uri: Uri) {
            HclLogger.i("Navigation", "Fragment navigate deepLink: $uri")
            activity.navController2.navigate(uri)
        }
    }

    fun navigateToRoute(
        route: String,
        navOptions: NavOptions? = null,
        navigatorExtras: Navigator.Extras? = null,
        arguments: List<Pair<String, Serializable>>? = null
    ) {
        try {
            HclLogger.i("Navigation", "Fragment navigate route: $route arguments: $arguments")
            // Extra arguments are merged into the new entry's bundle only after navigate returns.
            // They add to the arguments parsed from the route and replace any with the same key.
            navController2.navigate(route, navOptions, navigatorExtras)
            if (arguments.isNullOrEmpty()) {
                return
            }
            navController2.currentBackStackEntry.apply {
                this?.arguments?.apply {
                    putAll(bundleOf(*arguments.toTypedArray()))
                } ?: Logger2.LogUtils.logError("Navigation", "In MainActivity. The last argument of NavBackStackEntry is NULL")
            }
        } catch (e: Exception) {
            // Any exception, such as the IllegalArgumentException navigate throws for a route
            // missing from the graph, is logged instead of crashing the activity.
            HclLogger.logError("Navigation", "MainActivity navigate Error", e)
        }
    }

    fun navigateBack() {
        HclLogger.i("Navigation", "Fragment popBackStack  ${navController2.currentBackStackEntry?.destination} ")
        // Pops only when an entry lies beneath the current one, so this method never empties the
        // back stack.
        if (navController2.previousBackStackEntry != null) {
            navController2.popBackStack()
        }
    }
}
