/*
 * Builds the login screen in Compose. LoginPage gets LoginVM, collects its step and loading flows,
 * and keeps the form inputs and checks in saveable state. It passes that state, with the view
 * model and navigator, to LoginConstraintContent for layout. Step values from the view model drive
 * navigation: going back, opening mobile binding, or opening score collection. AgreementCheck
 * renders the consent row: a toggle image, agreement text whose two tagged spans open web pages,
 * and a tip popup driven by shared state.
 */
package com.netease.daxue.compose.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.navOptions
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.compose.base.NoTitleBarPage
import com.netease.daxue.compose.widget.DXPopup
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme

/**
 * The caller owns both MutableState arguments, and this row only reads and flips them.
 */
@Composable
fun AgreementCheck(modifier: Modifier, isAgreement: MutableState<Boolean>, isPopupShow: MutableState<Boolean>) {
    val navigator = LocalNavigation.current

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Row {
            if (isPopupShow.value) {
                // The popup is shown only while isPopupShow is true, so the toggle in
                // onDismissRequest always sets it back to false. A tap outside dismisses it and
                // the back key does not. Setting focusable to false leaves input focus where it
                // was.
                DXPopup(
                    alignment = Alignment.BottomStart, offset = IntOffset(-24, -42),
                    onDismissRequest = { isPopupShow.value = !isPopupShow.value },
                    properties = PopupProperties(
                        focusable = false,
                        dismissOnBackPress = false,
                        dismissOnClickOutside = true,
                        securePolicy = SecureFlagPolicy.SecureOff
                    ),
                    content = agreementTipContent
                )
            }

            // Remembered so the same interaction source survives recomposition. With indication
            // set to null, a tap draws no ripple.
            val source = remember { MutableInteractionSource() }
            Image(
                painterResource(id = if (isAgreement.value) R.mipmap.ic_select_true else R.mipmap.ic_select_false),
                contentDescription = "勾选协议",
                modifier = Modifier.clickable(
                    interactionSource = source,
                    indication = null
                ) {
                    // Each tap inverts the flag, and the icon resource follows it on the next
                    // recomposition.
                    isAgreement.value = !isAgreement.value
                }
            )

            val textRef = buildAnnotatedString {
                withStyle(SpanStyle(color = AppTheme.colors.text, fontSize = 12.sp)) {
                    append("我已阅读并同意")
                }
                withStyle(SpanStyle(color = AppTheme.colors.link, fontSize = 12.sp)) {
                    // The annotation covers only the title appended next. pop() closes the
                    // annotation before withStyle closes the link style, so the two nestings
                    // unwind in order.
                    pushStringAnnotation(
                        "AgreementClick",
                        annotation = "AgreementClick",
                    )
                    append("《用户协议》")
                    pop()
                }
                withStyle(SpanStyle(color = AppTheme.colors.text, fontSize = 12.sp)) {
                    append("和")
                }
                withStyle(SpanStyle(color = AppTheme.colors.link, fontSize = 12.sp)) {
                    pushStringAnnotation(
                        tag = "privacyClick",
                        annotation = "privacyClick"
                    )
                    append("《隐私政策》")
                    pop()
                }
            }
            // onClick receives the tapped character offset. Querying with start and end both equal
            // to it returns only annotations that span that character. Each tag is therefore
            // checked on its own, and a tap on the plain text matches neither and does nothing.
            ClickableText(
                text = textRef,
                onClick = {
                    // 《用户协议》
                    textRef.getStringAnnotations(
                        "AgreementClick",
                        start = it,
                        end = it
                    ).firstOrNull()?.let {
                        navigator.navigateToWeb("https://portal.example/offline/loginagreement.html")
                    }
                    // 《隐私政策》
                    textRef.getStringAnnotations(
                        "privacyClick",
                        start = it,
                        end = it
                    ).firstOrNull()?.let {
                        navigator.navigateToWeb("https://portal.example/offline/privacypolicy.html")
                    }
                },
            )
        }
    }
}

@Suppress("DEPRECATION")
@Composable
fun LoginPage() {
    val vm: LoginVM = viewModel()

    // The State object is kept as well as delegated to step, because the State itself is handed to
    // LoginConstraintContent.
    val stepState = vm.stepState.collectAsState()
    val step by stepState
    val loadingVisible by vm.loadingState.collectAsState()

    val startPadding = 36.dp
    val endPadding = 36.dp

    val navigator = LocalNavigation.current
    val activity = LocalFragmentActivity.current
    val focusManager = LocalFocusManager.current

    // rememberSaveable keeps the mode, the inputs and the flags across configuration changes and
    // saved-state restoration.
    val isPhoneLogin = rememberSaveable { mutableStateOf(true) }
    val mobileTextState = rememberSaveable { mutableStateOf("") }
    val codeTextState = rememberSaveable { mutableStateOf("") }
    val mailTextState = rememberSaveable { mutableStateOf("") }
    val passTextState = rememberSaveable { mutableStateOf("") }
    // Only the length is checked. Exactly 11 characters passes, so 10 or 12 fail, and the
    // characters are not checked to be digits. Plain remember is enough here because the value is
    // recomputed from the saved inputs.
    val mobileVerify = remember { derivedStateOf { mobileTextState.value.length == 11 } }
    val codeVerify = remember { derivedStateOf { codeTextState.value.isNotEmpty() } }
    // Phone login is valid only when both the length check and a non-empty code hold.
    val phoneVerify = remember { derivedStateOf { codeVerify.value && mobileVerify.value } }
    val isAgreement = rememberSaveable { mutableStateOf(false) }
    val isPopupShow = rememberSaveable { mutableStateOf(false) }
    val passwordHide = rememberSaveable { mutableStateOf(true) }
    // 邮箱后缀列表
    val emailList = DXApplication.instance.resources.getStringArray(R.array.suffix_email)

    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // 验证是否通过
    val mailVerify = remember { derivedStateOf { mailTextState.value.isNotEmpty() && passTextState.value.isNotEmpty() } }

    // This reads the same CompositionLocal as navigator, and both values are passed on.
    val navigation = LocalNavigation.current

    // Each branch's LaunchedEffect(Unit) starts once when its step value enters composition and is
    // cancelled when step moves away. While the value stays the same, it does not run again.
    when (step) {
        1 -> LaunchedEffect(Unit) { navigator.goBack() }
        5 -> LaunchedEffect(Unit) { navigator.goBack() }
        7 -> LaunchedEffect(Unit) {
            navigator.navigateTo("bind_mobile_page", navOptions(NavigateRegisterPopUp))
            // Resetting to -1 leaves this branch, so a later 7 enters it again and navigates
            // again. Steps 1, 5 and 8 are not reset here.
            vm.stepState.value = -1
        }
        8 -> LaunchedEffect(Unit) {
            navigator.navigateTo("score_collect_page", navOptions(NavigateLoginPopUp))
        }
    }
    NoTitleBarPage {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 55.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Taps on empty page area clear focus from any focused field.
                    focusManager.clearFocus()
                }
        ) {
            // The whole form, agreement row included, is laid out by LoginConstraintContent.
            LoginConstraintContent(
                this, {}, isPhoneLogin, startPadding, endPadding, mobileTextState, codeTextState,
                mobileVerify, isAgreement, isPopupShow, mailTextState, isExpanded, passwordHide,
                passTextState, phoneVerify, mailVerify, navigation, focusManager, navigator,
                stepState, vm, activity, emailList
            )()
        }
    }
    // The overlay is composed after the page, so it draws on top. Its empty clickable consumes
    // every tap, which keeps the form unusable while loading.
    if (loadingVisible) {
        // 加载中遮罩，拦截点击
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { },
            contentAlignment = Alignment.Center
        ) {
            // A 120 by 60 dp card with 16 dp rounded corners, centered by the outer box, holds the
            // progress indicator.
            Box(
                modifier = Modifier
                    .height(60.dp)
                    .width(120.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.colors.loadingBackground),
                contentAlignment = Alignment.Center
            ) {
                LoadingProgressView(color = AppTheme.colors.loadingIndicator)
            }
        }
    }
}
