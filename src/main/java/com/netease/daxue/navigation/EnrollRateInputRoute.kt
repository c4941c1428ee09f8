/*
 * Route content for the enroll rate input screen. It stores the current ViewModelStoreOwner in a
 * shared reference and hands it to EnrollRateInfoInput, so other routes holding the same reference
 * can reach the same view models.
 */
package com.netease.daxue.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.enroll_rate.EnrollRateInfoInput
import kotlin.jvm.internal.Ref

class EnrollRateInputRoute(
    private val enrollViewModelStoreOwner: Ref.ObjectRef<ViewModelStoreOwner>
)  {

    @Composable
    operator fun invoke(it: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // Reassigned on every recomposition, and this throws when the composition provides no
        // owner.
        enrollViewModelStoreOwner.element =
            LocalViewModelStoreOwner.current ?: error("kotlin.Unit")
        EnrollRateInfoInput(
            owner = enrollViewModelStoreOwner.element
        )
    }
}
