/*
 * Maps navigation back stack entries to page composables. Each property is a lambda with an
 * AnimatedVisibilityScope receiver and a NavBackStackEntry parameter, which is the shape of a
 * destination's content in navigation-compose. Holding them as vals on one object builds each
 * lambda once and reuses that same instance on every composition. Most destinations ignore the
 * entry. The tab, web, recommendation and favorite pages read route arguments from its arguments
 * Bundle, and only the tab page also writes to the entry's saved state.
 */
package com.netease.daxue.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.enroll_data.EnrollDataSchoolPage
import com.netease.daxue.compose.exam_score.ExamScorePage
import com.netease.daxue.compose.login.BindMobilePage
import com.netease.daxue.compose.login.LoginPage
import com.netease.daxue.compose.main.MainPage
import com.netease.daxue.compose.main.main_major.search.MajorSearchPage
import com.netease.daxue.compose.main.main_my.about.AboutPage
import com.netease.daxue.compose.main.main_my.favorite.Favorite
import com.netease.daxue.compose.main.main_my.feedback.FeedbackPage
import com.netease.daxue.compose.main.main_my.message.MessagePage
import com.netease.daxue.compose.main.main_my.my_info.MyInfoPage
import com.netease.daxue.compose.main.main_my.setting.PushSettingPage
import com.netease.daxue.compose.main.main_my.setting.SettingPage
import com.netease.daxue.compose.main.main_news.ReportingStrategyNewsPage
import com.netease.daxue.compose.main.main_school.SchoolSearchPage
import com.netease.daxue.compose.recommendUniversity.ScoreCollectPage
import com.netease.daxue.compose.test.FirstScreen
import com.netease.daxue.compose.test.ThirdScreen
import com.netease.daxue.compose.AccompanistWebView
import com.netease.daxue.compose.OfflineWebView
import com.netease.daxue.compose.SecondScreen
import preview.PreviewContactUsPage

/**
 * Composable destinations of the main navigation graph.
 */
internal object ComposeMainNavigationSingletons {

    /**
     * Ignores the entry and shows StartDestination, which takes no arguments here.
     */
    internal val mainPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        StartDestination()
    }

    internal val mainTabPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { backStack: NavBackStackEntry ->
        // The tab index is read once: arguments is a copy that can't be cleared, so the entry's
        // saved state records the read
        val index = remember {
            // Saved state belongs to the back stack entry, so the record outlives this composition
            // for as long as the entry stays on the stack. The value is written whether or not
            // parsing succeeded. For example, an "index" of "3" gives MainPage(3) on the first
            // composition, while "abc" gives MainPage(null) from the start.
            val handle = backStack.savedStateHandle
            if (handle.contains("index")) null
            else backStack.arguments?.getString("index")?.toIntOrNull().also { handle["index"] = it }
        }
        // After the read, the page composed again (back from another route) finds it recorded, so
        // MainPage then receives null instead of the tab it first opened on.
        MainPage(index)
    }

    /**
     * A missing "url" argument or an absent arguments Bundle becomes an empty string, not null,
     * before it reaches OfflineWebView.
     */
    internal val webPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { backStack: NavBackStackEntry ->
        val url = backStack.arguments?.getString("url").orEmpty()
        OfflineWebView(url)
        backStack.savedStateHandle
    }

    /**
     * Uses the same empty-string fallback as webPage, but renders with AccompanistWebView instead.
     */
    internal val accompanistWebPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { backStack: NavBackStackEntry ->
        AccompanistWebView(backStack.arguments?.getString("url").orEmpty())
    }

    internal val schoolPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        SchoolSearchPage()
    }

    internal val loginPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        LoginPage()
    }

    internal val bindMobilePage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        BindMobilePage()
    }

    internal val myInfoPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        MyInfoPage()
    }

    internal val messagePage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        MessagePage()
    }

    internal val feedbackPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        FeedbackPage()
    }

    internal val settingPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        SettingPage()
    }

    internal val pushSettingPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        PushSettingPage()
    }

    internal val aboutPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        AboutPage()
    }

    internal val contactUsPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        PreviewContactUsPage()
    }

    /**
     * Bundle.getBoolean returns false when "isShow" is absent, so ScoreCollectPage gets null only
     * when the entry has no arguments Bundle at all.
     */
    internal val recommendUniversityPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { backStack: NavBackStackEntry ->
        ScoreCollectPage(backStack.arguments?.getBoolean("isShow"))
    }

    internal val searchPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        MajorSearchPage()
    }

    /**
     * Bundle.getInt falls back to 0 for a missing "index", so Favorite sees 0 rather than null
     * unless the arguments Bundle itself is null. Unlike mainTabPage, the value is read again on
     * every composition, not remembered once.
     */
    internal val favoritePage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { backStack: NavBackStackEntry ->
        Favorite(backStack.arguments?.getInt("index"))
    }

    internal val enrollDataPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        EnrollDataSchoolPage()
    }

    internal val examScorePage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        ExamScorePage()
    }

    internal val newsPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        ReportingStrategyNewsPage()
    }

    internal val testPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        FirstScreen()
    }

    /**
     * Like most destinations here, the back stack entry is ignored, so this page receives no route
     * arguments.
     */
    internal val miscPage: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        SecondScreen()
    }

    internal val testPageTwo: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
        ThirdScreen()
    }
}
