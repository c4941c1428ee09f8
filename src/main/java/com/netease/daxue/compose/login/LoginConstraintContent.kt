// helpersHashCode is internal to ConstraintLayout; it is read here to trigger onHelpersChanged
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.netease.daxue.compose.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.R
import com.netease.daxue.navigation.AppNavigator
import theme.AppTheme

/**
 * Renders the login screen's content inside a ConstraintLayout scope, switching between phone
 * login and mail-plus-password login according to isPhoneLogin. Every piece of state is a State or
 * MutableState passed in by the caller and read during invoke, so the layout recomposes as those
 * values change, and the click and text handlers write back into the same objects. Each element
 * gets a ref from the scope, and its constraints come from a helper object remembered on the refs
 * and paddings it uses. Click handlers are small action objects that share the same states, the
 * view model and the activity. invoke snapshots the scope's helpersHashCode, resets the scope,
 * composes everything, then calls onHelpersChanged if that hash moved.
 */
internal class LoginConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isPhoneLogin: MutableState<Boolean>,
    private val startPadding: Dp,
    private val endPadding: Dp,
    private val phone: MutableState<String>,
    private val code: MutableState<String>,
    private val isPhoneVerify: State<Boolean>,
    private val isAgreement: MutableState<Boolean>,
    private val isPopupShow: MutableState<Boolean>,
    private val mail: MutableState<String>,
    private val isExpanded: MutableState<Boolean>,
    private val passwordHide: MutableState<Boolean>,
    private val password: MutableState<String>,
    private val isCheckPassPhone: State<Boolean>,
    private val isCheckPassMail: State<Boolean>,
    private val navigation: AppNavigator,
    private val focusManager: FocusManager,
    private val navigate: AppNavigator,
    private val mState: State<Int>,
    private val mVM: LoginVM,
    private val mActivity: FragmentActivity,
    private val mEmailList: Array<String>
) {
    @Composable
    operator fun invoke() {
        // The hash is read before reset so it can be compared at the end of this pass with the
        // value this composition leaves behind.
        val helpersHashCode = scope.helpersHashCode
        // Reset restarts ref creation, so the createRefs calls below return the same refs in the
        // same order on every recomposition; calling it after createRefs would break that pairing.
        scope.reset()
        // Destructuring a createRefs result goes up to component16, so these sixteen refs use up
        // one call.
        val (close_ref, title_ref, phone_ref, agreement_ref, loginbtn_ref, tip_ref,
            icon_ref, register_ref, forget_ref, change_ref, mail_ref, line_ref,
            clear_ref, emailList_ref, input_ref, line2_ref) = scope.createRefs()
        // A second call supplies the two password-row refs beyond the sixteen above.
        val (clear2_ref, hide_ref) = scope.createRefs()

        // constrainAs is a member extension of the layout scope
        with(scope) {
            // Close icon with no ripple (indication = null); it uses navigate, whereas the
            // register and forgot-password links further down use navigation.
            Image(
                painter = painterResource(id = R.mipmap.ic_close),
                contentDescription = "关闭",
                modifier = Modifier
                    .constrainAs(close_ref, TopEndConstraints)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Focus is cleared before going back, so the focused text field gives up
                        // focus before the screen is left.
                        focusManager.clearFocus()
                        navigate.goBack()
                    }
            )

            // The title follows the mode, and its constraint object is rebuilt only when close_ref
            // or startPadding changes.
            Text(
                text = if (isPhoneLogin.value) "手机号登录" else "邮箱登录",
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 18.dp)
                    .constrainAs(
                        title_ref,
                        remember(close_ref, startPadding) {
                            ConstrainCloseButton(
                                close_ref,
                                startPadding
                            )
                        }
                    ),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )

            // In phone mode only MobileLogin takes a ref, phone_ref; mail_ref, line_ref, input_ref
            // and the other mail refs stay unconstrained until the mode flips.
            if (isPhoneLogin.value) {
                // The false argument and mState.value are passed positionally; phone and code are
                // written by MobileLogin itself.
                MobileLogin(
                    modifier = Modifier.constrainAs(
                        phone_ref,
                        remember(title_ref, startPadding, endPadding) {
                            MailLabelConstraints(title_ref, startPadding, endPadding)
                        }
                    ),
                    mState.value, false, phone, code, isPhoneVerify, isAgreement, isPopupShow
                )
            } else {
                // Reading mail.value here ties this branch's recomposition to every edit of the
                // mail text.
                val brush = SolidColor(AppTheme.refreshTextStyle().primary())
                val value = mail.value
                val textStyle =
                    TextStyle(color = AppTheme.refreshTextStyle().textPrimary(), fontSize = 15.sp)
                // The focus handler and the value-change handler are both keyed on mail and
                // isExpanded and share them, and isExpanded decides whether the suggestion list at
                // the end is composed.
                val onFocusChanged = remember(mail, isExpanded) {
                    MailFocusChangeHandler(mail, isExpanded)
                }
                val modifier1 = Modifier
                    .onFocusChanged(onFocusChanged)
                    .constrainAs(mail_ref, remember(title_ref, startPadding, endPadding) {
                        TitleConstraints(title_ref, startPadding, endPadding)
                    })
                val onValueChange = remember(mail, isExpanded) {
                    MailChangeHandler(mail, isExpanded)
                }

                // The decorationBox builds a MailFieldDecorator from mail on each call and passes
                // it the inner text field composable.
                BasicTextField(
                    value = value,
                    modifier = modifier1,
                    singleLine = true,
                    textStyle = textStyle,
                    cursorBrush = brush,
                    onValueChange = onValueChange,
                    decorationBox = { MailFieldDecorator(mail)(it) }
                )

                // The clear icon exists only while the mail text is non-empty; when it is empty,
                // clear_ref is never constrained in this pass.
                if (mail.value.isNotEmpty()) {
                    // Remembered on mail so the same ClearMailAction is reused across
                    // recompositions until the state object itself changes.
                    val clickAction = remember(mail) {
                        ClearMailAction(mail)
                    }

                    Image(
                        painter = painterResource(id = R.mipmap.ic_clear),
                        contentDescription = "清空邮箱/用户名",
                        modifier = Modifier
                            .constrainAs(
                                clear_ref,
                                remember(mail_ref, endPadding) {
                                    MailFieldConstraints(
                                        mail_ref, endPadding
                                    )
                                }
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { clickAction.invoke() }
                    )
                }

                // A 0.3 dp divider placed against mail_ref; its ref line_ref is then the anchor
                // for the password field.
                Divider(
                    modifier = Modifier
                        .height(0.3f.dp)
                        .background(AppTheme.refreshTextStyle().divider())
                        .constrainAs(
                            line_ref,
                            remember(mail_ref, startPadding, endPadding) {
                                MailSectionConstraints(mail_ref, startPadding, endPadding)
                            }
                        )
                )

                // When passwordHide is true the characters are masked; when false they are shown
                // as typed. The eye icon below picks its image from the same flag.
                val visualTransformation = if (passwordHide.value) {
                    PasswordVisualTransformation()
                } else VisualTransformation.None

                val brush2 = SolidColor(AppTheme.refreshTextStyle().primary())
                val value2 = password.value
                val textStyle2 =
                    TextStyle(color = AppTheme.refreshTextStyle().textPrimary(), fontSize = 15.sp)
                // Password keyboard type only changes the soft keyboard; the masking comes from
                // the visual transformation above.
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                val onValueChange2 = remember(password) {
                    PasswordChangeHandler(password)
                }

                // The field's constraints use clear2_ref, which only gets its own constraints
                // while the password is non-empty, so the solver sees that ref constrained in some
                // passes and not in others.
                BasicTextField(
                    value = value2,
                    modifier = Modifier.constrainAs(
                        input_ref,
                        remember(line_ref, startPadding, clear2_ref) {
                            PasswordFieldConstraints(
                                line_ref, startPadding, clear2_ref
                            )
                        }),
                    singleLine = true,
                    textStyle = textStyle2,
                    cursorBrush = brush2,
                    keyboardOptions = keyboardOptions,
                    visualTransformation = visualTransformation,
                    onValueChange = onValueChange2,
                    decorationBox = { PasswordFieldDecorator(password)(it) }
                )

                // Like the mail field, the password clear icon is composed only while there is
                // text to clear.
                if (password.value.isNotEmpty()) {
                    val clearPasswordAction = remember(password) { ClearPasswordAction(password) }

                    Image(
                        painter = painterResource(id = R.mipmap.ic_clear),
                        contentDescription = "清空密码",
                        modifier = Modifier
                            .constrainAs(
                                clear2_ref,
                                remember(input_ref, hide_ref) {
                                    // input_ref and hide_ref can be used here before hide_ref's
                                    // composable runs, because constraints are solved at measure
                                    // time rather than in declaration order.
                                    PasswordHideConstraints(
                                        input_ref, hide_ref
                                    )
                                }
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { clearPasswordAction.invoke() }
                    )
                }
                // For example, passwordHide true shows ic_pwd_hide alongside masked input, and
                // tapping flips it to ic_pwd_show with plain text.
                val passwordHideImageId =
                    if (passwordHide.value) R.mipmap.ic_pwd_hide else R.mipmap.ic_pwd_show
                // The toggle is keyed on the passwordHide state object, so it survives
                // recompositions caused by the flag's own value changes.
                val toggleAction = remember(passwordHide) { PasswordHideToggle(passwordHide) }

                Image(
                    painter = painterResource(id = passwordHideImageId),
                    contentDescription = "显示/隐藏密码",
                    modifier = Modifier
                        .constrainAs(hide_ref, remember(input_ref, endPadding) {
                            PasswordEndConstraints(
                                input_ref, endPadding
                            )
                        })
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { toggleAction.invoke() }
                )

                // Second divider, constrained from input_ref, mail_ref and endPadding; line2_ref
                // is what AgreementCheck anchors to in mail mode.
                Divider(
                    modifier = Modifier
                        .height(0.3f.dp)
                        .background(AppTheme.refreshTextStyle().divider())
                        .constrainAs(line2_ref,
                            remember(input_ref, mail_ref, endPadding) {
                                MailFieldConstraints2(
                                    input_ref, mail_ref, endPadding
                                )
                            })
                )
            }

            // The constraint object receives isPhoneLogin together with phone_ref and line2_ref,
            // because only one of the two is placed in a given mode.
            AgreementCheck(
                modifier = Modifier.constrainAs(
                    agreement_ref,
                    remember(
                        isPhoneLogin,
                        phone_ref,
                        line2_ref,
                        startPadding
                    ) {
                        PhoneLoginConstraints(
                            isPhoneLogin, phone_ref, line2_ref, startPadding
                        )
                    }
                ),
                isAgreement, isPopupShow
            )

            // && binds tighter than ||, so this reads (phone check passed and phone mode) or (mail
            // check passed and mail mode). With isPhoneLogin false, isCheckPassPhone true and
            // isCheckPassMail false, the button gets the disabled color.
            val color11 = if (isCheckPassPhone.value && isPhoneLogin.value || (isCheckPassMail.value && !isPhoneLogin.value)) {
                AppTheme.refreshTextStyle().primary()
            } else {
                AppTheme.refreshTextStyle().buttonDisabled()
            }
            // Same expression as the color, so the button looks enabled exactly when its clickable
            // is enabled.
            val isShow = isCheckPassPhone.value && isPhoneLogin.value ||
                    (isCheckPassMail.value && !isPhoneLogin.value)

            // Not remembered, so a new submit action is created on every recomposition; it
            // receives every field the submit step reads, plus isPopupShow and mState.
            val callback4 = LoginSubmitAction(
                focusManager, isAgreement, isPhoneLogin, mVM, mActivity,
                phone, code, mail, password, isPopupShow, mState
            )

            // clip comes before background so the fill takes the 20 dp rounded shape, which is
            // half the 40 dp height and so gives a pill shape.
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(color11)
                    .constrainAs(
                        loginbtn_ref,
                        remember(agreement_ref, startPadding, endPadding) {
                            AgreementConstraints(agreement_ref, startPadding, endPadding)
                        }
                    )
                    .clickable(
                        enabled = isShow,
                        onClick = callback4
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "登录",
                    color = Color.White,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }

            // The register and forgot-password links exist only in mail mode, so register_ref and
            // forget_ref are left unused in phone mode.
            if (!isPhoneLogin.value) {
                Text(
                    text = "快速注册",
                    modifier = Modifier
                        .constrainAs(register_ref, remember(loginbtn_ref) { ConstrainLoginHint(loginbtn_ref) })
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(navigation) { OpenRegisterAction(navigation) }
                        ),
                    color = Color.Black,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "忘记密码",
                    modifier = Modifier
                        .constrainAs(forget_ref, remember(loginbtn_ref) { ConstrainForgotPasswordLink(loginbtn_ref) })
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(navigation) { OpenForgotPasswordAction(navigation) }
                        ),
                    color = Color.Black,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }

            // The "other ways to log in" row is positioned from icon_ref, the WeChat column
            // declared further down.
            Row(
                modifier = Modifier.constrainAs(
                    tip_ref, remember(icon_ref) { ConstrainAgreementText(icon_ref) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Divider(
                    modifier = Modifier
                        .width(10.dp)
                        .height(0.3f.dp),
                    color = AppTheme.refreshTextStyle().separator()
                )
                Text(
                    text = "其他方式登录",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 0.dp, start = 10.dp, end = 10.dp),
                    color = AppTheme.refreshTextStyle().textSecondary(),
                    fontSize = 12.sp
                )
                Divider(
                    modifier = Modifier
                        .width(10.dp)
                        .height(0.3f.dp),
                    color = AppTheme.refreshTextStyle().separator()
                )
            }

            // Unlike the other clickables, the interaction source and the toggle callback are held
            // in named locals before use.
            val interactionSource6 = remember { MutableInteractionSource() }
            val callback6 = remember(isPhoneLogin) { TogglePhoneLoginAction(isPhoneLogin) }

            // Tapping this column flips isPhoneLogin, which swaps the whole input branch above,
            // the title and this column's own icon and label.
            Column(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource6,
                        indication = null, onClick = callback6
                    )
                    .constrainAs(
                        change_ref,
                        remember(icon_ref) { ConstrainOtherLoginButton(icon_ref) }
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon and label show the other mode, the one a tap switches to, not the
                // current one.
                Image(
                    painter = painterResource(id = if (isPhoneLogin.value) R.mipmap.ic_mail_login else R.mipmap.ic_phone_login),
                    contentDescription = if (isPhoneLogin.value) "邮箱登录" else "手机登录",
                    modifier = Modifier.padding(
                        top = 0.dp,
                        bottom = 6.dp,
                        start = 0.dp,
                        end = 0.dp
                    )
                )
                Text(
                    text = if (isPhoneLogin.value) "邮箱" else "手机",
                    color = AppTheme.refreshTextStyle().textHint(),
                    fontSize = 10.sp
                )
            }

            // Not remembered, so a new WeChat action is built on each recomposition with the
            // agreement flag, view model, activity and popup state.
            val callback7 = WeChatLoginAction(isAgreement, mVM, mActivity, isPopupShow)

            // icon_ref is constrained from change_ref, while change_ref and tip_ref are
            // constrained from icon_ref, so these elements position against each other.
            Column(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = callback7
                    )
                    .constrainAs(
                        icon_ref,
                        remember(change_ref) { LoginTypeSwitchConstraints(change_ref) }
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_wechat),
                    contentDescription = "微信登录",
                    modifier = Modifier.padding(
                        top = 0.dp,
                        bottom = 6.dp,
                        start = 0.dp,
                        end = 0.dp
                    )
                )
                Text(
                    text = "微信",
                    color = AppTheme.refreshTextStyle().textHint(),
                    fontSize = 10.sp
                )
            }

            // Suggestions show only while expanded and before an "@" is typed: "abc" with
            // isExpanded true shows the list, and "abc@" hides it. Coming last, it is placed
            // after, and drawn over, the siblings above.
            if (isExpanded.value && !mail.value.contains("@")) {
                LazyColumn(
                    modifier = Modifier
                        .background(AppTheme.refreshTextStyle().dropdownBackground())
                        .constrainAs(
                            emailList_ref, remember(mail_ref) {
                                MailSuggestionConstraints(mail_ref)
                            }
                        ),
                    content = EmailSuggestionList(mEmailList, mail, isExpanded, focusManager)
                )
            }
        }

        // A difference means this pass registered different helpers from the previous one, so the
        // caller is told through onHelpersChanged; an unchanged hash skips the callback.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
