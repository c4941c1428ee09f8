/*
 * Renders the push settings screen as two cards, backed by three pieces of remembered state that
 * the helper classes in this package read and change. The first card shows the system notification
 * status; tapping it runs PushToggleClick, which either opens system settings or raises the
 * permission dialog, and PushResumeObserver refreshes that status each time the screen resumes.
 * The second card shows the do-not-disturb switch, which NightToggleClick flips and persists. The
 * permission launcher's result writes straight into the notification status, and the dialog is
 * composed only while dialogShow is true.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.R
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.push.NotificationPermissionDialog
import com.netease.daxue.push.PushManager
import theme.AppTheme

@Composable
fun PushSettingPage() {
    val context = LocalFragmentActivity.current
    // Seeded from the system once when the page enters composition; later updates come from the
    // resume observer and the permission result.
    val pushSwitch = remember {
        mutableStateOf(PushManager.isNotificationEnabled())
    }
    // Defaults to true when nothing has been saved under push_dont_trouble, so do-not-disturb
    // starts out on.
    val nightSwitch = remember {
        val dataStoreUtil = DataStoreUtil
        mutableStateOf(dataStoreUtil.getBoolean("push_dont_trouble", true))
    }
    // Controls whether NotificationPermissionDialog is composed at the end of this function.
    val dialogShow = remember {
        mutableStateOf(false)
    }
    // Holds the Lifecycle itself despite its name; the effect below registers the observer on it.
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, so the observer is added once when the page enters composition and removed by
    // DisposeObserverEffect when it leaves, not on every recomposition.
    DisposableEffect(Unit) {
        val observer = PushResumeObserver(pushSwitch)
        lifecycleOwner.addObserver(observer)
        DisposeObserverEffect(lifecycleOwner, observer)
    }
    TitleBarPage(title = "推送设置") {
        val colors = AppTheme.refreshTextStyle
        Column(
            Modifier
                .fillMaxSize()
                .background(colors.pageBackground)
                .padding(18.dp)
        ) {
            // The whole card is clickable with no ripple; the handler reads pushSwitch at click
            // time to choose between system settings and the dialog.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(0.5.dp, colors.cardBorder, RoundedCornerShape(10.dp))
                    .background(colors.cardBackground)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = PushToggleClick(context, dialogShow, pushSwitch)
                    )
                    .padding(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "消息开关",
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = colors.titleText,
                        fontSize = 15.sp,
                    )
                    // Reads pushSwitch, so this text recomposes whenever the observer or the
                    // permission result updates it.
                    Text(
                        "请在设备“设置-通知”中修改，当前状态为“${if (pushSwitch.value) "开启" else "关闭"}”",
                        color = colors.subtitleText,
                        fontSize = 12.sp,
                    )
                }
                Image(
                    painterResource(R.drawable.ic_arrow_right_1),
                    contentDescription = "进入设置-推送开关"
                )
            }
            // Unlike the first card, only the switch image below responds to taps, not the whole
            // row.
            Row(
                Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(0.5.dp, colors.cardBorder, RoundedCornerShape(10.dp))
                    .background(colors.cardBackground)
                    .padding(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "推送免打扰",
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = colors.titleText,
                        fontSize = 15.sp,
                    )
                    Text(
                        "开启后在23:00-08:00之间不推送任何消息",
                        color = colors.subtitleText,
                        fontSize = 12.sp,
                    )
                }
                // The icon choice follows nightSwitch, which NightToggleClick flips on each tap.
                Image(
                    painterResource(
                        if (nightSwitch.value) {
                            R.mipmap.ic_switcher_on
                        } else {
                            R.mipmap.ic_switcher_off
                        }
                    ), contentDescription = "消息免打扰",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = NightToggleClick(nightSwitch)
                    )
                )
            }
        }
    }
    // Declared before the dialog that needs it; the callback writes the granted flag straight into
    // pushSwitch, so a denial shows the status as off.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            pushSwitch.value = it
        }
    // onDismissRequest clears dialogShow, which removes the dialog on the next recomposition.
    if (dialogShow.value) {
        NotificationPermissionDialog(
            activity = context,
            requestPermissionLauncher = permissionLauncher,
            onDismissRequest = { dialogShow.value = false })
    }
}
