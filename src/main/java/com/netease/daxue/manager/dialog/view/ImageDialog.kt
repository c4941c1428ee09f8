/*
 * Shows a promotional image dialog to logged-in users, keyed by the model's bizKey. A boolean in
 * DataStoreUtil under "dialog_id_<bizKey>" defaults to true and gates both isShowing and matches.
 * The close icon writes false to that flag, so both checks return false for that key afterwards.
 * Tapping the image records a tracking event and may open a web page.
 */
package com.netease.daxue.manager.dialog.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import coil.compose.rememberAsyncImagePainter

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.R
import com.netease.daxue.compose.widget.DXDialog
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.dialog.readDialogBox
import com.netease.daxue.model.DialogModel
import com.netease.daxue.navigation.LocalNavigation
import lifecycle.GalaxyInitializer

class ImageDialog(val model: DialogModel): PopDialogView {
    /**
     * The check is true only when the stored flag is unset or true and the user is logged in. A
     * null bizKey turns the key into "dialog_id_null", which every such model shares.
     */
    override fun isShowing(): Boolean {
        return (DataStoreUtil.getBoolean(
            "dialog_id_${model.dialogMeta?.diaglogContent?.bizKey}",
            true
        )) && UserManager.isLoggedIn()
    }

    /**
     * The code argument is ignored, so this gives the same answer as isShowing.
     */
    override fun matches(code: Int?): Boolean {
        return (DataStoreUtil.getBoolean(
            "dialog_id_${model.dialogMeta?.diaglogContent?.bizKey}",
            true
        )) && UserManager.isLoggedIn()
    }

    @Composable
    override fun Content(onDismissRequest: () -> Unit) {
        val navigation = LocalNavigation.current
        // The lambda passed here is empty, so a dismiss request from the dialog itself never
        // reaches the caller's onDismissRequest. Only the close icon calls it.
        DXDialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = true, dismissOnClickOutside = false
            )
        ) {
            Column(
                modifier = Modifier.wrapContentWidth().wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image is capped at 250 dp wide and 330 dp tall.
                Image(
                    painter = rememberAsyncImagePainter(model.dialogMeta?.dialogImageUrl),
                    contentDescription = "弹窗",
                    modifier = Modifier
                        .widthIn(0.dp, 250.dp)
                        .heightIn(0.dp, 330.dp)
                        .wrapContentWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The event is tracked on every tap, even when no navigation follows,
                            // and the null indication means no ripple is shown.
                            GalaxyInitializer.trackEvent("index", "首页红包")
                            val jumpMeta = model.dialogMeta?.jumpMeta
                            // Only jumpTypeId 1 navigates, using jumpParam as the web URL. Other
                            // types, or a null jumpParam, do nothing more.
                            if (jumpMeta?.jumpTypeId == 1) {
                                jumpMeta.jumpParam?.let { url -> navigation.navigateToWeb(url) }
                            }
                        },
                )

                Image(
                    painter = painterResource(R.mipmap.ic_close3),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .padding(0.dp, 30.dp, 0.dp, 0.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The flag is set to false before dismissing, so later isShowing and
                            // matches calls for this bizKey return false.
                            DataStoreUtil.setBoolean(
                                "dialog_id_${model.dialogMeta?.diaglogContent?.bizKey}",
                                false
                            )
                            // The box is reported as read only when callbackParam is non-null.
                            model.callbackParam?.let { readDialogBox(it) }

                            onDismissRequest()
                        },
                )
            }
        }
    }
}
