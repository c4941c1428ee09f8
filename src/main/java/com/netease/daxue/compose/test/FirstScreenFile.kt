/*
 * Shows a centered column with a tappable heading that navigates to the "second_screen" route, a
 * text field, an empty flow row and a tappable counter. The field's text lives only in this
 * composition, while the counter is read from and written to FirstVM, which viewModel() supplies
 * from the current ViewModelStoreOwner.
 */
package com.netease.daxue.compose.test

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.navigation.LocalNavigation

@Composable
fun FirstScreen(vm: FirstVM = viewModel()) {
    val navController = LocalNavigation.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "First Screen Click me to go to Second Screen",
            modifier = Modifier
                .padding(24.dp)
                .clickable(remember{MutableInteractionSource()}, indication = null) {
                    navController.navigate("second_screen")
                },
            color = Color.Green,
            fontSize = 30.sp,
            style = TextStyle(textAlign = TextAlign.Center)
        )

        // This text is kept by remember, so it is dropped when FirstScreen leaves the composition,
        // unlike the counter held in vm.
        var text by remember {
            mutableStateOf("")
        }
        BasicTextField(
            value = text,
            onValueChange = {
                text = it
            },
        )

        FlowRow(
        ) {
        }

        // Each tap increments vm.counter.value, and the label shows that value as a string.
        Text(
            text = "${vm.counter.value}",
            modifier = Modifier.clickable(remember { MutableInteractionSource() }, indication = null) { vm.counter.value++ },
            fontSize = 30.sp
        )
    }
}
