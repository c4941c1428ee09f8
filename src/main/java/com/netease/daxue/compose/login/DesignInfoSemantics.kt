/*
 * Wraps a ConstraintLayout Measurer as a semantics block that publishes it as the node's
 * designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.netease.daxue.compose.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * The file-level Suppress is what lets this code reference Measurer and designInfoProvider, which
 * visibility checks would otherwise reject.
 */
class DesignInfoSemantics(private val measurer: Measurer) {
    operator fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
