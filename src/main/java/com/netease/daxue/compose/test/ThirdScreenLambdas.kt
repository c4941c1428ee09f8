/*
 * Provides two composable lambdas: a full-size centered text that, when tapped, shows a DXDialog
 * whose content is a fixed 200x100 dp box of text. A tap sets a remembered boolean state, the
 * resulting recomposition enters the dialog branch, and dismissing clears the flag so the dialog
 * leaves composition. Both lambdas log LocalDensity.current, so the density read outside the
 * dialog and inside its content appear next to each other in the log.
 */
package com.netease.daxue.compose.test

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.compose.widget.DXDialog

object ThirdScreenLambdas {

    private val plainContentLambda: @Composable () -> Unit = {
        Log.e("AAAAAAAA", "222 density = ${LocalDensity.current}")
        Box(
            modifier = Modifier.size(200.dp, 100.dp)
        ) {
            Text(text = "测试123test", fontSize = 20.sp)
        }
    }

    val dialogContentLambda: @Composable () -> Unit = {
        val fillMaxSizeModifier = Modifier.fillMaxSize()

        Box(
            modifier = fillMaxSizeModifier,
            contentAlignment = Alignment.Center
        ) {
            // Without remember, each recomposition would recreate the flag as false and the dialog
            // could never appear.
            val visible = remember {
                mutableStateOf(false)
            }
            val textFontSize = 20.sp
            val interactionSource = remember {
                MutableInteractionSource()
            }
            Text(
                text = "测试123test",
                modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                    // Tapping only opens the dialog; it closes only through onDismissRequest.
                    visible.value = true
                },
                fontSize = textFontSize)
            // Reading the flag here makes this scope recompose whenever the tap or the dismiss
            // changes it.
            if (visible.value) {
                Log.e("AAAAAAAA", "111 density = ${LocalDensity.current}")
                DXDialog(
                    onDismissRequest = {
                        visible.value = false
                    },
                    content = plainContentLambda
                )
            }
        }
    }
}
