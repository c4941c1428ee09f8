/*
 * Describes the four main-screen tabs. Each subclass fixes a route, a title string resource and a
 * raw icon resource, and exposes one shared instance in its companion. None overrides equals, so
 * two separately built tabs of one kind compare unequal.
 */
package com.netease.daxue.compose.main

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.netease.daxue.R

/**
 * Being sealed, the set of subclasses is closed, so a when over MainTab can cover them all without
 * an else.
 */
sealed class MainTab(
    @param:StringRes val titleResId: Int,
    val route: String,
    @param:RawRes val iconResId: Int,
) {

    class HomeTab : MainTab(
        route = "main_home",
        titleResId = R.string.home,
        iconResId = R.raw.lottie_home,
    ) {
        companion object {
            val HOME = HomeTab()
        }
    }

    class MajorTab : MainTab(
        route = "main_major",
        titleResId = R.string.major,
        iconResId = R.raw.lottie_major,
    ) {
        companion object {
            val MAJOR = MajorTab()
        }
    }

    class UniversityTab : MainTab(
        route = "main_university",
        titleResId = R.string.university,
        iconResId = R.raw.lottie_university,
    ) {
        companion object {
            val UNIVERSITY = UniversityTab()
        }
    }

    class MyTab : MainTab(
        route = "main_my",
        titleResId = R.string.my,
        iconResId = R.raw.lottie_my,
    ) {
        companion object {
            val MY = MyTab()
        }
    }
}
