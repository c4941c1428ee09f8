/*
 * Renders a phone-binding screen with a phone field, a code field and a submit button, and reacts
 * to a step value held by LoginVM. Typed text lives in two saveable states, and derived states
 * check that the phone has 11 characters and the code is non-empty; together these checks gate the
 * button. Tapping the button resets the step to 0 and starts BindMobileAction on an IO coroutine
 * with the current phone, code and view model. The step value left by that action drives
 * navigation: 8 opens score_collect_page and 5 pops back. Leaving by system back or title-bar back
 * logs the user out first.
 */
package com.netease.daxue.compose.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.navOptions
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.compose.widget.htmlcompose.HtmlText
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun BindMobilePage() {
    val startPadding = 36.dp
    val endPadding = 36.dp

    val navigate = LocalNavigation.current

    val focusManager = LocalFocusManager.current

    // rememberSaveable keeps typed text across configuration changes. Both fields start empty, so
    // the button begins disabled.
    val phone = rememberSaveable { mutableStateOf("") }
    val code = rememberSaveable { mutableStateOf("") }
    val isPhoneVerify = remember {
        // Only the character count is checked, so 10 characters fail and any 11 characters pass,
        // digits or not. derivedStateOf recomputes only when phone changes.
        derivedStateOf { phone.value.length == 11 }
    }
    val isCodeVerify = remember {
        derivedStateOf { code.value.isNotEmpty() }
    }
    val isCheckPass = remember {
        // Read by both the button colour and the button's clickable enabled flag.
        derivedStateOf { isCodeVerify.value && isPhoneVerify.value }
    }

    val mVM: LoginVM = viewModel()
    // collectAsState turns the view model's step flow into state, so every change re-runs the when
    // below.
    val mState by mVM.stepState.collectAsState()

    // Values not listed fall through with no action. 0 and 6 do nothing here but still reach
    // MobileLogin through loginState.
    when (mState) {
        0 -> {}

        8 -> {
            // LaunchedEffect(Unit) runs once while this branch stays in composition, so
            // recompositions in state 8 don't navigate twice.
            LaunchedEffect(Unit) {
                navigate.navigateTo(
                    route = "score_collect_page",
                    options = navOptions {
                        popUpTo(
                            route = "bind_mobile_page",
                        ) {
                            // inclusive also removes this page from the back stack, so back from
                            // score_collect_page doesn't return to binding.
                            inclusive = true
                        }
                    },
                )
            }
        }

        5 -> {
            // The same once-only rule applies here, so state 5 calls goBack a single time.
            LaunchedEffect(Unit) {
                navigate.goBack()
            }
        }

        6 -> {}
    }

    // Always intercepts system back and logs out before leaving, matching the title-bar back
    // action.
    BackHandler(true) {
        UserManager.logout()
        navigate.goBack()
    }
    TitleBarPage(
        backClick = {
            UserManager.logout()
            navigate.goBack()
        }) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    top = 12.dp
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Tapping empty space, with no ripple, clears focus from the input fields.
                    focusManager.clearFocus()
                }
        ) {
            val (vTitle, vTips, vMobileLogin, button) = createRefs()

            Text(
                text = "绑定手机号",
                modifier = Modifier
                    .padding(end = 18.dp)
                    .constrainAs(vTitle) {
                        top.linkTo(parent.top, 35.dp)
                        start.linkTo(parent.start, startPadding)
                    },
                fontSize = 24.sp,
            )

            // With no user or a null bindingStr, the hint falls back to an empty string.
            val bindingStr = UserManager.getUser()?.bindingStr ?: ""
            HtmlText(
                text = bindingStr,
                modifier = Modifier
                    .padding(top = 9.dp)
                    .constrainAs(vTips) {
                        start.linkTo(vTitle.start)
                        top.linkTo(vTitle.bottom)
                    },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontSize = 13.sp,
            )

            // MobileLogin receives the mutable states themselves, so its edits write straight into
            // phone and code here.
            MobileLogin(
                modifier = Modifier.constrainAs(vMobileLogin) {
                    width = Dimension.fillToConstraints
                    top.linkTo(vTips.bottom, 46.dp)
                    start.linkTo(parent.start, startPadding)
                    end.linkTo(parent.end, endPadding)
                },
                loginState = mState,
                isBindMobile = true,
                phoneState = phone,
                codeState = code,
                phoneValidState = isPhoneVerify
            )

            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .height(40.dp)
                    .background(
                        if (isCheckPass.value) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.disabled,
                        RoundedCornerShape(20.dp)
                    )
                    .constrainAs(button) {
                        width = Dimension.fillToConstraints
                        top.linkTo(vMobileLogin.bottom, 30.dp)
                        start.linkTo(parent.start, startPadding)
                        end.linkTo(parent.end, endPadding)
                    }
                    .clickable(enabled = isCheckPass.value) {
                        focusManager.clearFocus()
                        // The values are read before launching, so the coroutine uses the text as
                        // it was at tap time.
                        val number = phone.value
                        val verifyCode = code.value
                        // Setting the step to 0 first means a step value the action sets
                        // afterwards differs from the current one, so the when above sees it as a
                        // change.
                        mVM.stepState.value = 0
                        // The coroutine runs on Dispatchers.IO in a new scope that is not tied to
                        // this composable's lifecycle.
                        CoroutineScope(Dispatchers.IO).launch {
                            BindMobileAction(number, verifyCode, mVM).run()
                        }
                    }
            ) {
                Text(
                    text = "绑定",
                    color = Color.White,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
