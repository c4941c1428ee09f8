/*
 * A bottom pop-up that tells a logged-in user a coupon is in their account, shown at most once per
 * local calendar day at the ENTER_INDEX timing. matches reads a per-bizKey timestamp from
 * DataStoreUtil, and only the close icon in Content writes that timestamp, so the daily limit
 * starts counting from the user's close, not from when the dialog was shown. Content builds a
 * ConstraintLayout where the background image is the anchor: the coupon icon, both texts and the
 * buy button are positioned against it, and the close icon sits above it.
 */
package com.netease.daxue.manager.dialog.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import lifecycle.GalaxyInitializer
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.R
import com.netease.daxue.app.Timing
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.dialog.readDialogBox
import com.netease.daxue.model.DialogModel
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 底部弹窗
 *
 */
class CouponDialog(val model: DialogModel) : PopDialogView {

    /**
     * Always false; inside Content, onDismissRequest is called only from the close icon's click
     * handler.
     */
    fun isCancelable(): Boolean = false

    /**
     * Same rule as matches, at the ENTER_INDEX timing it shows at.
     */
    override fun isShowing(): Boolean = matches(Timing.ENTER_INDEX.timing)

    /**
     * The stored key is "dialog_id_" plus bizKey, so a null bizKey still yields a usable key,
     * ending in "null". Dialogs that share a bizKey share one daily limit.
     */
    override fun matches(timing: Int?): Boolean {
        val bizKey = model.dialogMeta?.diaglogContent?.bizKey
        val lastTime = DataStoreUtil.getLong("dialog_id_$bizKey")
        // Dates are compared at day precision in the device's default time zone. For example, a
        // close stored at 09:00 blocks a check at 23:59 the same day, but a check at 00:01 the
        // next day moves on to the timing check.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // 每天展示一次
        if (sdf.format(Date(lastTime)) == sdf.format(Date())) {
            return false
        }
        // This point is reached only when the stored timestamp falls on an earlier day than today.
        // The dialog then also needs the ENTER_INDEX timing and a logged-in user.
        return timing == Timing.ENTER_INDEX.timing && UserManager.isLoggedIn()
    }

    @Composable
    override fun Content(onDismissRequest: () -> Unit) {
        // Read here during composition because the buy button's click lambda cannot read a
        // CompositionLocal.
        val navigation = LocalNavigation.current
        // The side and bottom padding together with BottomCenter alignment pin the card to the
        // bottom of the screen, 10dp above the edge.
        Box(Modifier
            .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 10.dp)
            .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            ConstraintLayout(
                modifier = Modifier
                    // 可交互的，内容的点击不能向下传递
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {},
                    )
            ) {
                // These are the six anchors for the constraints below. Every element except close
                // is positioned relative to background or to other children.
                val (close, background, icon, header, price, buy) = createRefs()
                // Clicking runs readDialogBox with the callback param if there is one, then stores
                // the current time, then dismisses. The stored time is what makes matches return
                // false for the rest of the day.
                Image(
                    painterResource(R.mipmap.ic_close1), "关闭", modifier = Modifier
                        .constrainAs(close) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        }
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                model.callbackParam?.let { readDialogBox(it) }
                                DataStoreUtil.setLong(
                                    "dialog_id_${model.dialogMeta?.diaglogContent?.bizKey}",
                                    System.currentTimeMillis()
                                )
                                onDismissRequest()
                            },
                        ),
                )

                // Its top is linked to close.bottom, so the close icon sits above the card's
                // top-right corner instead of overlapping it.
                Image(
                    painter = painterResource(R.mipmap.bg_dialog),
                    contentDescription = "弹窗背景",
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(background) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(close.bottom)
                        },
                    contentScale = ContentScale.FillWidth,
                )

                // Linked to both the top and bottom of background, so it is centred vertically on
                // the card.
                Image(
                    painterResource(R.mipmap.ic_my_coupon), "icon",
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .constrainAs(icon) {
                            start.linkTo(background.start)
                            top.linkTo(background.top)
                            bottom.linkTo(background.bottom)
                        }
                )
                val colors = AppTheme.refreshTextStyle
                Text(
                    text = "报考礼金已发放至您的PC账户",
                    color = colors.titleColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.constrainAs(header) {
                        start.linkTo(icon.end)
                        top.linkTo(background.top, margin = 9.dp)
                    },
                )

                // The title field supplies the discount amount, and a null title produces text
                // with an empty amount.
                Text(
                    text = "购卡限时立减${model.dialogMeta?.diaglogContent?.title ?: ""}元",
                    color = colors.accentColor,
                    fontSize = 11.sp,
                    modifier = Modifier.constrainAs(price) {
                        start.linkTo(icon.end)
                        top.linkTo(header.bottom)
                    },
                )

                // clip comes before background so the fill takes the rounded shape. clickable
                // comes before padding so the padded area also responds to taps.
                Text(
                    text = "立即抢购",
                    color = colors.buttonTextColor,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(colors.accentColor)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                GalaxyInitializer.trackEvent("index", "底部引导购卡")
                                model.dialogMeta?.jumpMeta?.let {
                                    // Only jump type 1 opens a web page, and only when jumpParam
                                    // is non-null. This click neither dismisses the dialog nor
                                    // stores a timestamp.
                                    if (it.jumpTypeId == 1) {
                                        it.jumpParam?.let { url -> navigation.navigateToWeb(url) }
                                    }
                                }
                            },
                        )
                        .padding(start = 8.dp, top = 5.dp, end = 8.dp, bottom = 5.5.dp)
                        .constrainAs(buy) {
                            // Vertically centred on the card, with 14dp kept from its right edge.
                            end.linkTo(background.end, margin = 14.dp)
                            top.linkTo(background.top)
                            bottom.linkTo(background.bottom)
                        },
                )
            }
        }
    }
}
