/*
 * Holds two composable lambdas created once: a lazy-list item body and a box body that shows
 * SecondScreen.
 */
package com.netease.daxue.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object SecondScreenLambdas {

    val secondScreenLambda1: @Composable LazyItemScope.() -> Unit = {
        (1..100).forEach { i ->
            Text("第 $i 行", fontSize = 15.sp)
        }
    }

    val secondScreenLambda2: @Composable BoxScope.() -> Unit = {
        SecondScreen()
    }

}
