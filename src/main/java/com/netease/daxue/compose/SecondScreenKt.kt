/*
 * Builds a scrolling test screen whose first list item holds an editable text field and a tappable
 * label leading to the third screen. Its second item stacks a block of large repeated text.
 * Navigation comes from the LocalNavigation composition local. The list's scroll position lives in
 * a remembered LazyListState.
 */
package com.netease.daxue.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.navigation.LocalNavigation

@Composable
fun SecondScreen() {
    val navigation = LocalNavigation.current
    val state = rememberLazyListState()

    // Center arrangement only shows while the items are shorter than the screen; once the text
    // block overflows, the list scrolls from its top.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // Plain remember inside a lazy item lives only while that item is composed, so
            // scrolling it away can reset the field to its starting text.
            val aa = remember {
                mutableStateOf("aaa")
            }
            TextField(value = aa.value, onValueChange = {
                aa.value = it
            })
            // A tap goes to the third_screen route, with no ripple since indication is null.
            Text(text = "Second Screen " +
                    "Click me to go to Third Screen",
                modifier = Modifier
                    .padding(24.dp)
                    .clickable(interactionSource = remember {
                        MutableInteractionSource()
                    }, indication = null,
                        onClick = {
                            navigation.navigate("third_screen")
                        }),
                color = Color.Blue,
                style = TextStyle(textAlign = TextAlign.Center)
            )
        }

        item {
            // 0..10 is inclusive, so eleven lines are drawn, all inside one item, which composes
            // and measures them together rather than lazily.
            for (i in 0..10)
                Text(text = "ABCABCABCA1BCA1BCABCABCA1", style = TextStyle(fontSize = 30.sp))
        }
    }
}
