@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.netease.daxue.compose.main.main_my

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import kotlin.jvm.internal.Lambda

/**
 * Exposes the VIP card's constraint measurer to the layout tooling through semantics.
 */
class VipCardDesignInfoSemantics(private val measurer: Measurer) : Lambda<Unit>(1),
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Layout tooling reads the measurer from this semantics property to show constraint design
        // info. Layout itself does not change.
        receiver.designInfoProvider = measurer
    }

}
