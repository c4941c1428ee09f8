/*
 * Abstract navigation facade in which subclasses supply navigateTo and goBack, and every helper
 * here goes through those two. Most helpers build a web page address with query parameters and
 * pass it to navigateToWeb, which wraps the whole address in the url argument of the Web route
 * with slide animations. Two helpers first check UserManager state and send the user to the login
 * or score collection route when a precondition fails.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.navOptions
import com.netease.daxue.R
import com.netease.daxue.manager.UserManager
import java.io.Serializable
import java.net.URLEncoder

abstract class AppNavigator {

    abstract fun navigateTo(
        route: String,
        options: NavOptions? = null,
        extras: Navigator.Extras? = null,
        deepLinks: List<Pair<String, Serializable>>? = null
    )

    abstract fun goBack()

    /**
     * Shorthand that passes only the route and options, leaving extras and deep links at their
     * null defaults.
     */
    fun navigate(route: String, navOptions: NavOptions? = null) = navigateTo(route, navOptions)

    fun back() = goBack()

    fun navigateToAdmission(id: Int, batch: String) {
        val url =
            "https://campus.example/offline/admission.html?id=${id}&type=${batch}&navhidden=1"
        navigateToWeb(url)
    }

    fun navigateToContrastMajor(ids: String) {
        val url =
            "https://campus.example/offline/contrast.html?type=major&id=${ids}&navhidden=1"
        navigateToWeb(url)
    }

    fun navigateToContrastSchool(ids: String) {
        val url =
            "https://campus.example/offline/contrast.html?type=school&id=${ids}&navhidden=1"
        navigateToWeb(url)
    }

    /**
     * The from parameter is appended only when non-null, so from = "home" adds &from=home and null
     * adds nothing, while id is interpolated as is.
     */
    fun navigateToUniversity(id: Int?, from: String?) {
        val fromParam = if (from != null) "&from=${from}" else ""
        val url =
            "https://campus.example/offline/university.html?id=${id}" +
                "&navhidden=1${fromParam}"
        navigateToWeb(url)
    }

    fun navigateToSmartFilters() {
        // Comparing to true treats a missing user and a null flag the same as false.
        val hasSelectObject = UserManager.getUser()?.hasSelectObject == true
        if (!hasSelectObject) {
            navigateTo("score_collect_page")
            return
        }
        val url = "https://campus.example/offline/smartfilters.html"
        navigateToWeb(url)
    }

    fun navigateToVolunteer() {
        // Login is checked before the selection flag, so a logged-out user always lands on the
        // login route first.
        if (!UserManager.isLoggedIn()) {
            navigateTo("login_page")
            return
        }
        val hasSelectObject = UserManager.getUser()?.hasSelectObject == true
        if (!hasSelectObject) {
            navigateTo("score_collect_page")
            return
        }
        val url = "https://campus.example/offline/volunteer.html?navhidden=1"
        navigateToWeb(url)
    }

    fun navigateToWeb(url: String) {
        // Encoding the whole address stops its own ? and & from being read as parameters of the
        // Web route; for example, & becomes %26.
        val encodeResult = URLEncoder.encode(url, "UTF-8")
        navigateTo("Web?url=$encodeResult", navOptions {
            anim {
                enter = R.anim.navigation_in
                exit = R.anim.navigation_out
                popEnter = R.anim.navigation_in
                popExit = R.anim.navigation_out
            }
        })
    }
}
