/*
 * Renders the phone and code fields with a send-code label. Depending on isBindMobile and the
 * agreement flag, a tap either starts SmsCodeCoroutine in the view model's scope, asks URSdk for
 * an SMS code or toggles the agreement popup. A main-looper handler runs CountdownTask, which
 * shares the counter, the label and the counting flag through remembered objects. The task is
 * posted when loginState becomes 3 and removed on dispose. phoneState and codeState are hoisted,
 * so the caller reads what the user typed.
 */
package com.netease.daxue.compose.login

import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.manager.LoginCallbacks
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.loginapi.URSdk
import config.AppHolder
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import theme.AppTheme
import urs.UrsLoginCallbacks

/**
 * Phone number and SMS code inputs with the "获取验证码" button.
 *
 * The code is asked from URS for login, and from the app server (SmsCodeCoroutine) for binding a
 * phone. The 60 s countdown starts once loginState reports the code as sent (3).
 */
@Composable
fun MobileLogin(
    modifier: Modifier,
    loginState: Int,
    isBindMobile: Boolean,
    phoneState: MutableState<String>,
    codeState: MutableState<String>,
    phoneValidState: State<Boolean>,
    isAgreement: MutableState<Boolean>? = null,
    isPopupShow: MutableState<Boolean>? = null,
) {
    // viewModel() returns the same LoginVM for the same owner, so the caller and this composable
    // see one stepState and loadingState.
    val vm: LoginVM = viewModel()
    val activity = LocalFragmentActivity.current
    val buttonText = remember { mutableStateOf("获取验证码") }
    // true while the countdown runs; the button takes no taps then.
    val counting = remember { mutableStateOf(false) }
    // Writing the IntRef causes no recomposition; only buttonText and counting, which are state,
    // redraw the label.
    val counter = remember { Ref.IntRef() }
    // The handler and the task are remembered so they survive recomposition. onDispose must remove
    // the very Runnable that was posted, and a new object on each pass would not match it.
    val handler = remember { LoginHandler(Looper.getMainLooper()) }
    val countdown = remember { CountdownTask(counter, buttonText, counting, handler) }

    // Keyed on Unit, so cleanup runs only when MobileLogin leaves composition, dropping any
    // pending countdown post.
    DisposableEffect(Unit) {
        onDispose { handler.removeCallbacks(countdown) }
    }
    // Keyed on loginState, so this runs on each change. With loginState 3 and no countdown
    // running, the counter is seeded to 60 and the task is posted. If loginState turns to 3 while
    // a countdown is already running, nothing restarts.
    LaunchedEffect(loginState) {
        if (loginState == 3 && !counting.value) {
            counter.element = 60
            handler.post(countdown)
        }
    }

    val textStyle = TextStyle(color = AppTheme.refreshTextStyle.textPrimary, fontSize = 15.sp)
    val hintStyle = TextStyle(color = AppTheme.refreshTextStyle.disabled, fontSize = 15.sp)
    // For example, a valid number during a countdown gives false: the label turns grey and
    // clickable(enabled) ignores taps.
    val canSend = phoneValidState.value && !counting.value

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                // The hint is drawn first, so the Box stacks the field above it, and the hint goes
                // away with the first character.
                if (phoneState.value.isEmpty()) {
                    Text(text = "请输入手机号", style = hintStyle)
                }
                // Input longer than 11 characters is rejected whole, not cut. Typing a twelfth
                // digit or pasting a longer string leaves the previous value.
                BasicTextField(
                    value = phoneState.value,
                    onValueChange = { if (it.length <= 11) phoneState.value = it },
                    singleLine = true,
                    textStyle = textStyle,
                    cursorBrush = SolidColor(AppTheme.refreshTextStyle.primary),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // indication = null means the label shows no ripple when tapped.
            Text(
                text = buttonText.value,
                color = if (canSend) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.disabled,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clickable(
                        enabled = canSend,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The number is read at tap time and sent exactly as typed, with no
                        // trimming.
                        val number = phoneState.value
                        if (isBindMobile) {
                            // Reset so a repeated "sent" (3) is seen again.
                            vm.stepState.value = 0
                            vm.viewModelScope.launch(block = SmsCodeCoroutine(number, vm))
                        } else if (isAgreement?.value != false) {
                            vm.stepState.value = 0
                            vm.loadingState.value = true
                            // Called before the SDK is attached, because reaching this branch
                            // means agreement was given or is not asked for.
                            PrivacyStrategyManager.onPrivacyAgreed()
                            val uc = UrsLoginCallbacks(activity)
                            // A null ursProduct throws IllegalStateException out of the tap
                            // handler.
                            val product = AppHolder.ursProduct ?: throw IllegalStateException("URS product is not set")
                            URSdk.attach(product, uc.callback).aquireSmsCode(number)
                            // There is a single shared listener. Each tap replaces the one left by
                            // an earlier tap, so callbacks reach the LoginCallback for the latest
                            // number.
                            LoginCallbacks.listener = LoginCallback(vm, number)
                        } else {
                            // Same agreement gate as the login button.
                            isPopupShow?.let { it.value = !it.value }
                        }
                    }
            )
        }
        Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.5.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            if (codeState.value.isEmpty()) {
                Text(text = "请输入验证码", style = hintStyle)
            }
            // Unlike the phone field, the code field has no length cap. KeyboardType.Number only
            // picks the keyboard and filters no characters.
            BasicTextField(
                value = codeState.value,
                onValueChange = { codeState.value = it },
                singleLine = true,
                textStyle = textStyle,
                cursorBrush = SolidColor(AppTheme.refreshTextStyle.primary),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
        }
        Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.5.dp)
    }
}
