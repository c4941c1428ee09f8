/*
 * Fills a lazy list with one clickable row per domain entry, each showing the current mail text
 * joined to that domain by an at sign. Choosing a row writes that address into the shared mail
 * state, closes the list through isExpanded and drops focus, in that order.
 */
package com.netease.daxue.compose.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** Lists the typed mail name completed with each known domain; a click picks it. */
class EmailSuggestionList(
    private val emailList: Array<String>,
    private val mail: MutableState<String>,
    private val isExpanded: MutableState<Boolean>,
    private val focusManager: FocusManager
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each row reads mail.value, so the shown addresses follow the text as the user types.
        scope.items(emailList.size) { index ->
            val email = mail.value + "@" + (emailList.getOrNull(index) ?: "")
            Text(
                email,
                modifier = Modifier
                    .background(AppTheme.refreshTextStyle.suggestionBackground)
                    .padding(4.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            mail.value += "@" + (emailList.getOrNull(index) ?: "")
                            isExpanded.value = false
                            focusManager.clearFocus()
                        }
                    )
            )
        }
    }
}
