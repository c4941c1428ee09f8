/*
 * Gives the Measurer to the semantics tree as the node's designInfoProvider. The suppressions let
 * this file use that constraintlayout-compose property, which is not visible from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * 用于将Measurer连接到语义树的属性提供者。
 */
class HomeHeaderConstraintLayout1(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
