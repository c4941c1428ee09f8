/*
 * Overrides LocalDensity so the screen width measures 375 dp, and shows an empty Dialog under that
 * density with font scale fixed at 1.
 */
package com.netease.daxue.compose.test

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.Dialog

@Preview
@Composable
fun ThirdScreen() {
    // Scale so that the screen width always measures 375 dp
    val density = Density(
        density = LocalContext.current.resources.displayMetrics.widthPixels / 375.0f,
        fontScale = 1f
    )
    // Children read this density; for example, a 1080-pixel-wide display gives 1080 / 375 = 2.88
    // pixels per dp.
    CompositionLocalProvider(
        LocalDensity provides density,
    ){
        Dialog(onDismissRequest = { }) {

        }
    }
}
