/*
 * Two Compose dialogs about notification permission. The first shows a message with a decline
 * button and an accept button. On API 33 and up, accept either launches the runtime
 * POST_NOTIFICATIONS request through the caller's launcher or calls
 * PushManager.openNotificationSettings, choosing by the rationale check and a flag kept in the
 * activity's preferences. Below API 33 it goes to settings only when notifications are off. Both
 * dialogs turn off back-press and outside-tap dismissal, and the second closes itself after three
 * seconds.
 */
package com.netease.daxue.push

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.netease.daxue.compose.widget.DXDialog
import kotlinx.coroutines.delay
import theme.AppColors

/**
 * The caller owns the launcher and handles its Boolean result, and also decides what
 * onDismissRequest does to the dialog's visibility.
 */
@Composable
fun NotificationPermissionDialog(
    activity: Activity,
    requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    onDismissRequest: () -> Unit
) {
    // With back press and outside taps off, the two buttons are the only ways out of this dialog
    // shown here.
    DXDialog(
        onDismissRequest,
        DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )
    ) {
        val colors = AppColors.refreshTextStyle
        // Padding comes before background, so on a 300x150 dp box the background covers only the
        // inner 268x118 dp.
        Box(
            modifier = Modifier
                .size(300.dp, 150.dp)
                .padding(16.dp)
                .background(colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            Column(verticalArrangement = Arrangement.Top) {
                // weight(1F) gives the message the height left after the divider and the 50 dp
                // row: 118 - 0.5 - 50 = 67.5 dp.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, end = 20.dp)
                        .weight(1F),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "在您开启系统通知权限后，我们可以向您发送通知",
                        color = colors.primaryText,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }

                Divider(color = colors.divider, thickness = 0.5.dp)

                Row(modifier = Modifier.height(50.dp)) {
                    // indication = null removes the press ripple, and remember keeps the same
                    // interaction source across recompositions. Declining writes no preference, so
                    // a later accept still follows the flag logic.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1F)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onDismissRequest()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "暂不开启",
                            color = colors.secondaryText,
                            fontSize = 15.sp,
                        )
                    }

                    // A 0.5 dp vertical line between two weight-1 halves, so each half is (268 -
                    // 0.5) / 2 = 133.75 dp wide.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(0.5.dp)
                            .background(color = colors.divider)
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1F)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // When the permission is already granted on API 33 and up, nothing
                                // is requested and the tap only dismisses.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    if (ContextCompat.checkSelfPermission(
                                            activity,
                                            Manifest.permission.POST_NOTIFICATIONS
                                        ) == PackageManager.PERMISSION_DENIED
                                    ) {
                                        // While the permission is denied, this returns false both
                                        // before the first request and after the user has refused
                                        // more than once. A stored flag tells the two apart: only
                                        // after an earlier request does this open system settings.
                                        val prefs = activity.getPreferences(Context.MODE_PRIVATE)
                                        // Trace: on the first tap the rationale is false and the
                                        // flag is false, so the permission is requested and the
                                        // flag is set. After one refusal the rationale is true, so
                                        // it is requested again. After a later refusal the
                                        // rationale is false and the flag is true, so settings
                                        // open instead.
                                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                                activity,
                                                Manifest.permission.POST_NOTIFICATIONS
                                            ) && prefs.getBoolean("notification_permission_requested", false)
                                        ) {
                                            PushManager.openNotificationSettings(activity)
                                        } else {
                                            // The flag is written before launching, so it stays
                                            // set whatever the user answers. getPreferences keys
                                            // storage to this activity's class, so another
                                            // activity keeps its own flag.
                                            prefs.edit().putBoolean("notification_permission_requested", true).apply()
                                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                        }
                                    }
                                } else {
                                    // 版本号低的直接跳设置打开通知权限
                                    if (!NotificationManagerCompat.from(activity)
                                            .areNotificationsEnabled()
                                    ) {
                                        PushManager.openNotificationSettings(activity)
                                    }
                                }
                                // This runs on every branch, so the dialog closes on each tap
                                // while the permission prompt or settings screen takes over.
                                onDismissRequest()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "去开启",
                            color = colors.primary,
                            fontSize = 15.sp
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun NotificationPermissionDialog2(onDismissRequest: () -> Unit) {
    // LaunchedEffect(Unit) starts once when the dialog enters composition. If the dialog leaves
    // composition before 3000 ms pass, the coroutine is cancelled and the timer never calls
    // onDismissRequest.
    LaunchedEffect(Unit) {
        delay(3000)
        onDismissRequest()
    }
    DXDialog(
        onDismissRequest,
        DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )
    ) {
        // The body is whatever PushComposables.permissionTipLambda draws. Dismissal here comes
        // only from the timer or from DXDialog's own use of onDismissRequest.
        PushComposables.permissionTipLambda()
    }
}
