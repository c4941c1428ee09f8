/*
 * Acts as a semantics lambda that stores the given ConstraintLayout Measurer in the receiver's
 * designInfoProvider property; the suppressions permit use of those internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.netease.daxue.compose.recommendUniversity.subjectSelectView

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class SubjectSelect3ConstraintSemantics (private val measurer : Measurer) : (SemanticsPropertyReceiver) -> Unit{

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
