/*
 * Route content for the school search screen that reads the ViewModelStoreOwner from the shared
 * reference, so it works against the same view models as the input screen.
 */
package com.netease.daxue.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.enroll_rate.school_search.EnrollSchoolSearchPage
import kotlin.jvm.internal.Ref

class EnrollSchoolSearchRoute(
    private val enrollViewModelStoreOwner: Ref.ObjectRef<ViewModelStoreOwner>
) {
    @Composable
    operator fun invoke(it: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // The input route must have run first and set element, or there is no owner to pass here.
        EnrollSchoolSearchPage(enrollViewModelStoreOwner.element)
    }
}
