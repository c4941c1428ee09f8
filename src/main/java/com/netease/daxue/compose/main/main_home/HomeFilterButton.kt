/*
 * Plays a PAG animation from the app assets, looping without end, inside a Box that takes the
 * caller's modifier and pins the view to the top-start corner.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import org.libpag.PAGFile
import org.libpag.PAGView

@Composable
fun HomeFilterButton(modifier: Modifier) {
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        // The factory runs only when the view is created, so recomposition neither reloads the
        // file nor restarts playback.
        AndroidView(factory = {
            PAGView(it).apply {
                setComposition(PAGFile.Load(it.assets, "pag/home_filter.pag"))
                setRepeatCount(0)
                play()

            }
        })
    }
}
