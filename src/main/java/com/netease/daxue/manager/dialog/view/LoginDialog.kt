/*
 * Shows a pop-up that invites a user who is not logged in to register, at most once per local
 * calendar day for each bizKey. matches decides whether the dialog fits a given timing, and
 * isShowing rechecks the same day and login conditions. Both read a timestamp stored under
 * "dialog_id_" plus the bizKey, and the "logged_on" flag. Content draws the card and writes that
 * timestamp when the close icon is tapped, so closing the dialog suppresses it until the date
 * changes. The card's button logs a tracking event and opens the login page instead.
 */
package com.netease.daxue.manager.dialog.view

import lifecycle.GalaxyInitializer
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
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.R
import com.netease.daxue.app.Timing
import com.netease.daxue.manager.dialog.readDialogBox
import com.netease.daxue.model.DialogModel
import com.netease.daxue.navigation.LocalNavigation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import theme.AppColors

class LoginDialog(model: DialogModel) : PopDialogView {

    /**
     * Supplies the bizKey for the storage key, the title used as the gift amount, the timing read
     * by the button, and the optional callbackParam.
     */
    val dialogModel: DialogModel = model

    /**
     * Returns false once the dialog was closed today or the user is logged on, and true otherwise;
     * unlike matches, it ignores timing.
     */
    override fun isShowing(): Boolean {
        // If any link in this chain is null, concatenation builds the key "dialog_id_null", so
        // every such dialog shares one stored timestamp.
        val bizKey = dialogModel.dialogMeta?.diaglogContent?.bizKey
        val time2 = DataStoreUtil.getLong("dialog_id_" + bizKey)
        // 时间戳转为 yyyy-MM-dd
        val sdfTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Comparing formatted strings instead of raw milliseconds makes the check per calendar day
        // in the device's default time zone. A close at 23:50 and a check at 00:10 give different
        // strings, so the dialog can return after twenty minutes.
        val dateTime2 = sdfTime.format(Date(time2))

        // 获取当前日期，仅保留日期部分（yyyy-MM-dd）
        val currentTime = sdfTime.format(Date())

        // 判断两个日期是否相同
        if (dateTime2 == currentTime) {
            return false
        }
        // 检测是否已经登录
        if(DataStoreUtil.getBoolean("logged_on", false)){
            return false
        }
        return true
    }


    /**
     * 校验弹窗，和弹窗注入时机，如果匹配上，返回 true
     */
    override fun matches(time: Int?): Boolean {
        // 查询时间戳
        val bizKey = dialogModel.dialogMeta?.diaglogContent?.bizKey
        // This repeats the lookup in isShowing, so any change to the key format must also be made
        // there and in the setLong call in Content.
        val time2 = DataStoreUtil.getLong("dialog_id_" + bizKey)
        // 时间戳转为 yyyy-MM-dd
        val sdfTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateTime2 = sdfTime.format(Date(time2))

        // 获取当前日期，仅保留日期部分（yyyy-MM-dd）
        val currentTime = sdfTime.format(Date())

        // 判断两个日期是否相同
        if (dateTime2 == currentTime) {
            return false
        }
        // Only these three timings can match. Any other value, including null, reaches the final
        // false once the date check has passed.
        if (time == Timing.ENTER_INDEX.timing || time == Timing.ENTER_SCHOOL_CENTER.timing || time == Timing.ENTER_NEWS_CENTER.timing) {
            // 检测是否已经登录
            if(DataStoreUtil.getBoolean("logged_on", false)){
                return false
            }
            return true
        }

        return false
    }

    /**
     * 弹窗渲染
     */
    @Composable
    override fun Content(onDismissRequest: () -> Unit) {
        val navigation = LocalNavigation.current
        val colorScheme = AppColors.refreshTextStyle
        Box(
            modifier = Modifier
                .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 10.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter // 内容在底部居中
        ) {
            // The empty click handler with no indication catches taps on the card area, so they do
            // not reach whatever lies beneath it in the Box. Only the close icon dismisses the
            // dialog.
            ConstraintLayout(modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {

                }) {
                // Of these six references, the title and description are placed against the icon,
                // while the icon and button are placed against the background.
                val (
                    coutentClose, coutentBackground, coutentIcon, coutentTitle, coutentDesc,
                    coutentButton
                ) = createRefs()
                // close button
                Image(painter = painterResource(R.mipmap.ic_close1),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .constrainAs(coutentClose) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // readDialogBox runs only when callbackParam is non-null. The
                            // timestamp is stored before onDismissRequest, so any later matches or
                            // isShowing call already sees today's date.
                            dialogModel.callbackParam?.let {
                                readDialogBox(it)
                            }
                            // 记录dialog id 和时间
                            DataStoreUtil.setLong(
                                "dialog_id_" + dialogModel.dialogMeta?.diaglogContent?.bizKey,
                                System.currentTimeMillis()
                            )
                            onDismissRequest.invoke()
                        })
                Image(
                    painter = painterResource(R.mipmap.bg_dialog),
                    contentDescription = "弹窗背景",
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .constrainAs(coutentBackground) {
                            // The background starts below the close icon, which leaves the icon
                            // sitting above the card's top-right corner.
                            top.linkTo(coutentClose.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )
                Image(
                    painter = painterResource(R.mipmap.ic_launcher_60),
                    contentDescription = "icon",
                    modifier = Modifier
                        .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .constrainAs(coutentIcon) {
                            // Linking both top and bottom to the background centres the icon
                            // vertically on it, 2 dp in from its start.
                            top.linkTo(coutentBackground.top)
                            bottom.linkTo(coutentBackground.bottom)
                            start.linkTo(coutentBackground.start)
                        })
                Text(
                    text = "1000万人都在用的报考神器",
                    color = colorScheme.textTitle,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.constrainAs(coutentTitle) {
                        // The title starts at the icon's end, like the description below.
                        top.linkTo(coutentBackground.top, 9.dp)
                        start.linkTo(coutentIcon.end)
                    }
                )
                Text(
                    text = "注册立得" + (dialogModel.dialogMeta?.diaglogContent?.title ?: "") + "元礼金",
                    color = colorScheme.primary,
                    fontSize = 11.sp,
                    modifier = Modifier.constrainAs(coutentDesc) {
                        top.linkTo(coutentTitle.bottom)
                        start.linkTo(coutentIcon.end)
                    }
                )
                // Clip and background come before padding in the chain, so the rounded fill and
                // the tap area include the 8 dp and 5 dp padding around the text.
                Text(
                    "抢先体验", modifier = Modifier
                        .clip(shape = RoundedCornerShape(14.dp))
                        .background(colorScheme.primary)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The event fields stay empty unless the dialog's timing is
                            // ENTER_INDEX, yet trackEvent is still called with them for the other
                            // two timings.
                            var tab = ""
                            var action = ""
                            if (dialogModel.timing == Timing.ENTER_INDEX.timing) {
                                tab = "index"
                                action = "底部引导登录"
                            }
                            GalaxyInitializer.trackEvent(
                                tab,
                                action
                            )
                            // This path neither calls onDismissRequest nor stores the timestamp,
                            // so the date check does not suppress the dialog after a button tap.
                            navigation.navigate("login_page")
                        }
                        .padding(start = 8.dp, top = 5.dp, end = 8.dp, bottom = 5.5.dp)
                        .constrainAs(coutentButton) {
                            top.linkTo(coutentBackground.top)
                            // The button sits 14 dp in from the background's end and is centred
                            // vertically on it.
                            end.linkTo(coutentBackground.end, 14.dp)
                            bottom.linkTo(coutentBackground.bottom)
                        },
                    color = colorScheme.onPrimary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
