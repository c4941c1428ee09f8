package com.netease.daxue.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.enroll_data.EnrollDataSchoolPage
import com.netease.daxue.compose.exam_score.ExamScorePage
import com.netease.daxue.compose.login.BindMobilePage
import com.netease.daxue.compose.login.LoginPage
import com.netease.daxue.compose.main.MainPage
import com.netease.daxue.compose.main.main_major.search.MajorSearchPage
import com.netease.daxue.compose.main.main_my.about.AboutPage
import com.netease.daxue.compose.main.main_my.favorite.FavoriteContent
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
import com.netease.daxue.compose.OfflineWebView
import com.netease.daxue.compose.SecondScreen

/**
 * Composable destinations of the main navigation graph.
 */
internal object ComposeMainNavigationSingletons {

    /**
     * Each destination is created once, when the object is first used, and that one instance
     * serves every visit to its route. No destination here reads the AnimatedVisibilityScope
     * parameter.
     */
    internal val mainPage: ComposableLambda = composableLambdaInstance(
        -554723629,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        MainScreen()
    }

    /**
     * A missing or non-numeric index argument yields null, not an exception.
     */
    internal val mainTabPage: ComposableLambda = composableLambdaInstance(
        -504576004,
        false,
    ) @Composable { _: AnimatedVisibilityScope, backStack: NavBackStackEntry ->
        val index = backStack.arguments?.getString("index")?.toIntOrNull()
        // The tab index is read once, then the arguments are cleared
        backStack.arguments?.clear()
        // After the clear, any later run of this body finds no arguments, so MainPage then
        // receives null instead of the tab it first opened on.
        MainPage(index)
    }

    internal val webPage: ComposableLambda = composableLambdaInstance(
        -1703311269,
        false,
    ) @Composable { _: AnimatedVisibilityScope, backStack: NavBackStackEntry ->
        val url = backStack.arguments?.getString("url").orEmpty()
        // A missing url argument reaches OfflineWebView as an empty string, never null.
        OfflineWebView(url)
        backStack.savedStateHandle
    }

    internal val schoolPage: ComposableLambda = composableLambdaInstance(
        1392920762,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        SchoolSearchPage()
    }

    internal val loginPage: ComposableLambda = composableLambdaInstance(
        194185497,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        LoginPage()
    }

    internal val bindMobilePage: ComposableLambda = composableLambdaInstance(
        -1004549768,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        BindMobilePage()
    }

    internal val myInfoPage: ComposableLambda = composableLambdaInstance(
        2091682263,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        MyInfoPage()
    }

    internal val messagePage: ComposableLambda = composableLambdaInstance(
        892946998,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        MessagePage()
    }

    internal val feedbackPage: ComposableLambda = composableLambdaInstance(
        -305788267,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        FeedbackPage()
    }

    internal val settingPage: ComposableLambda = composableLambdaInstance(
        -1504523532,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        SettingPage()
    }

    internal val pushSettingPage: ComposableLambda = composableLambdaInstance(
        -1307015496,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        PushSettingPage()
    }

    internal val aboutPage: ComposableLambda = composableLambdaInstance(
        1789216535,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        AboutPage()
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so ScoreCollectPage gets null only
     * when the entry has no arguments bundle at all.
     */
    internal val recommendUniversityPage: ComposableLambda = composableLambdaInstance(
        590481270,
        false,
    ) @Composable { _: AnimatedVisibilityScope, backStack: NavBackStackEntry ->
        ScoreCollectPage(backStack.arguments?.getBoolean("isShow"))
    }

    internal val searchPage: ComposableLambda = composableLambdaInstance(
        -608253995,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        MajorSearchPage()
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing index arrives as 0, and null means
     * the entry has no arguments bundle.
     */
    internal val favoritePage: ComposableLambda = composableLambdaInstance(
        -1806989260,
        false,
    ) @Composable { _: AnimatedVisibilityScope, backStack: NavBackStackEntry ->
        FavoriteContent(backStack.arguments?.getInt("index"))
    }

    internal val enrollDataPage: ComposableLambda = composableLambdaInstance(
        -1108227759,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        EnrollDataSchoolPage()
    }

    internal val examScorePage: ComposableLambda = composableLambdaInstance(
        1988004272,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        ExamScorePage()
    }

    internal val newsPage: ComposableLambda = composableLambdaInstance(
        789269007,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        ReportingStrategyNewsPage()
    }

    internal val testPage: ComposableLambda = composableLambdaInstance(
        186896953,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        FirstScreen()
    }

    internal val miscPage: ComposableLambda = composableLambdaInstance(
        -1011838312,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        SecondScreen()
    }

    internal val testPageTwo: ComposableLambda = composableLambdaInstance(
        2084393719,
        false,
    ) @Composable { _: AnimatedVisibilityScope, _: NavBackStackEntry ->
        ThirdScreen()
    }
}
