/*
 * Suppressing visibility checks lets this file use ConstraintLayout's internal Measurer and
 * designInfoProvider; as a semantics lambda it publishes the given measurer as a node's design
 * info provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.netease.daxue.compose.enroll_rate

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoProviderSemantics(private val measurer: Measurer): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }

}
