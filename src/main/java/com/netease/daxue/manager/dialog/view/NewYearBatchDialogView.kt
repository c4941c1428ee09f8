/*
 * Shows a modal notice built in Compose. A full-screen mask centers a fixed 300x180dp white
 * rounded card. The card holds the model's dialog title above a divider and a single
 * acknowledgment button. That button's click is the only place in this view that calls
 * onDismissRequest. It first passes a non-null callbackParam to readDialogBox. isShowing and
 * matches return constants and never look at any state or argument.
 */
package com.netease.daxue.manager.dialog.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.manager.dialog.readDialogBox
import com.netease.daxue.model.DialogModel
import theme.AppTheme

class NewYearBatchDialogView(private val model: DialogModel) : PopDialogView {
    @Composable
    override fun Content(onDismissRequest: () -> Unit) {
        // The mask fills the whole screen but has no click handler, so tapping outside the card
        // does not close it.
        Box(
            Modifier
                .fillMaxSize()
                .background(AppTheme.refreshTextStyle.maskColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier
                    .size(width = 300.dp, height = 180.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White),
            ) {
                // The 28dp side padding keeps long titles off the card's rounded edges, and the
                // 130dp height leaves the lower 50dp of the card for the button row.
                Box(
                    Modifier.padding(start = 28.dp, end = 28.dp).height(130.dp).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Any null step in dialogMeta, diaglogContent or title gives an empty text, so
                    // the card still renders with a blank body.
                    Text(
                        model.dialogMeta?.diaglogContent?.title ?: "",
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Divider(color = AppTheme.refreshTextStyle.dividerColor, thickness = 0.5.dp)
                // Remembering the source keeps one instance across recompositions, and passing
                // null indication in clickable draws no ripple on press.
                val interactionSource = remember { MutableInteractionSource() }
                // Report the dialog's callback parameter before closing it
                Box(Modifier.height(50.dp).fillMaxWidth().clickable(interactionSource, null, onClick = {
                    model.callbackParam?.let { readDialogBox(it) }
                    onDismissRequest()
                }), contentAlignment = Alignment.Center) {
                    Text(
                        "知道了",
                        color = AppTheme.refreshTextStyle.primaryColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Always reports false, because this view keeps no visibility state of its own.
     */
    override fun isShowing(): Boolean {
        return false
    }

    /**
     * Accepts every param, including null.
     */
    override fun matches(param: Int?): Boolean {
        return true
    }
}
