/*
 * Builds a feedback screen where the user types up to 200 characters and submits them through
 * FeedbackVM. The text and its length live in saveable local state, while the request status and
 * submitting flag come from the view model and drive the UI. Tapping the submit button resets the
 * status, launches FeedbackSubmit on the view model's scope and clears focus. The loading overlay
 * follows the submitting flag. Navigation goes back once the status reads Success.
 */
package com.netease.daxue.compose.main.main_my.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.app.RequestStatus
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun FeedbackPage() {
    val navigation = LocalNavigation.current
    val focusManager = LocalFocusManager.current
    // Both values go through rememberSaveable, so a half-written message survives configuration
    // changes. mTextSize is only ever set together with mText, so it always equals mText.length.
    var mText by rememberSaveable { mutableStateOf("") }
    var mTextSize by rememberSaveable { mutableStateOf(0) }
    val vm = viewModel<FeedbackVM>()
    // Both status values are read with collectAsState, so any change the submission makes to them
    // recomposes this screen.
    val requestStatus by vm.requestStatus.collectAsState()
    val mLoading by vm.submitting.collectAsState()
    val textStyle = AppTheme.refreshTextStyle
    // The Unit key starts the effect once when the Success branch enters composition. Later
    // recompositions that still read Success do not call goBack again.
    if (requestStatus == RequestStatus.Success) {
        LaunchedEffect(Unit) {
            navigation.goBack()
        }
    }
    TitleBarPage(title = "意见反馈") {
        Column(
            modifier = Modifier
                .background(textStyle.primary)
                .fillMaxSize()
                .padding(19.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(333.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = 0.5.dp,
                        color = textStyle.borderColor,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .background(textStyle.primary),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // An edit longer than 200 characters is dropped entirely, not truncated. For
                // example, pasting 250 characters into an empty field leaves it empty, while
                // typing the 200th character is accepted.
                BasicTextField(
                    value = mText,
                    onValueChange = {
                        if (it.length <= 200) {
                            mText = it
                            mTextSize = it.length
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(280.dp)
                        .padding(18.dp, 18.dp, 18.dp, 0.dp),
                    textStyle = TextStyle(
                        color = textStyle.textColor,
                        fontSize = 15.sp,
                        lineHeight = 24.sp
                    ),
                    decorationBox = {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // The placeholder is drawn only while the text is empty. It sits in
                            // the same Box as the inner field, so the cursor appears over it.
                            if (mText.isEmpty()) {
                                Text(
                                    "请填写10个字以上问题描述，以便我们更好的帮助您解决问题",
                                    modifier = Modifier.height(246.dp),
                                    color = textStyle.placeholder,
                                    lineHeight = 24.sp,
                                )
                            }
                            // This invokes the inner text field passed to decorationBox. Without
                            // this call no editable text or cursor would be drawn.
                            it()
                        }
                    },
                    cursorBrush = SolidColor(textStyle.accent)
                )
                // The counter reads mTextSize. It switches to the accent colour at 200, the most
                // onValueChange allows.
                Text(
                    "$mTextSize/200",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(18.dp, 0.dp, 18.dp, 18.dp),
                    color = if (mTextSize >= 200) textStyle.accent else textStyle.gray,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End
                )
            }
            // The background colour checks only the length threshold, while clickable also needs
            // mLoading to be false. With 9 characters the button is greyed and inert. With 10 it
            // is active unless a submission is running.
            Box(
                modifier = Modifier
                    .padding(0.dp, 18.dp, 0.dp, 0.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(if (mTextSize >= 10) textStyle.accent else textStyle.disabledColor)
                    .clickable(
                        enabled = mTextSize >= 10 && !mLoading,
                        onClick = {
                            val message = mText
                            vm.requestStatus.value = RequestStatus.UN_KNOW
                            vm.viewModelScope.launch {
                                FeedbackSubmit(vm).submit(message)
                            }
                            focusManager.clearFocus()
                        }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "提交",
                    color = textStyle.primary,
                    fontSize = 15.sp
                )
            }
        }
        // Passing indication = null with a remembered interaction source means taps on the overlay
        // show no ripple. The empty onClick still consumes those taps.
        if (mLoading) {
            // Full-screen overlay that swallows touches while submitting
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(
                        onClick = {}, indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier
                        .height(60.dp)
                        .width(120.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(textStyle.loadingBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // The progress view sits inside a fixed 120×60 dp rounded card, using the
                    // primary colour against the loading background.
                    LoadingProgressView(color = textStyle.primary)
                }
            }
        }
    }
}
