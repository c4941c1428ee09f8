/*
 * Builds a school search screen whose query box, search button, history list and result area all
 * work from one shared EnrollRateInputVM. Typing or picking a history entry writes the trimmed
 * text into the view model's inputMap under "name" and then calls loadSchoolStates. The view
 * model's schoolChecked and searchStatus flows and its schools list then decide what the lower
 * area shows. Clearing the text, or leaving the screen, cancels the pending check and resets the
 * shared state to Init. That reset lets the next visit start from the history view.
 */
package com.netease.daxue.compose.enroll_rate.school_search

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.base.DXTitleBarPage
import com.netease.daxue.compose.enroll_rate.EnrollRateInputVM
import com.netease.daxue.compose.main.main_school.SchoolPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme

@Composable
fun EnrollSchoolSearchPage(viewModelStoreOwner: ViewModelStoreOwner?) {
    val mLazyListState = rememberLazyListState()
    // Because of the fixed key and the owner, which falls back to the hosting activity, other
    // screens using the same owner and key get this same view model instance. The cast throws if
    // the context is not a ComponentActivity.
    val mVM = viewModel<EnrollRateInputVM>(
        viewModelStoreOwner = viewModelStoreOwner ?: (LocalContext.current as ComponentActivity),
        key = "enroll_rate_input_vm"
    )
    // This loading flag drives three things: dropping focus, the spinner inside the search button,
    // and the loading skeleton in the result area.
    val mLoading by mVM.schoolChecked.collectAsState()
    val mPageStatus by mVM.searchStatus.collectAsState()

    // The query is saveable, so typed text survives recreation. On that path the empty-text focus
    // request below is skipped.
    val searchText = rememberSaveable("EnrollSchoolSearchPage") { mutableStateOf("") }
    val focusRequester = remember("EnrollSchoolSearchPage") { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // While a check is running, focus is cleared on every recomposition, so the field loses focus
    // after a search starts.
    if (mLoading) {
        focusManager.clearFocus()
    }

    // The effect sits inside this branch, so it is cancelled when text appears and launches again
    // once the text becomes empty. Clearing the field therefore moves focus back into it.
    if (searchText.value.isEmpty()) {
        LaunchedEffect("EnrollSchoolSearchPage") {
            focusRequester.requestFocus()
        }
    }

    // Reset the search results when the page leaves the composition
    DisposableEffect(key1 = "EnrollSchoolSearchPage") {
        // Besides emptying the list, the status returns to Init. The next entry then shows history
        // instead of a stale error or empty-result view.
        onDispose {
            mVM.schools.clear()
            mVM.searchStatus.value = PageStatus.Init
        }
    }

    BasePage {
        DXTitleBarPage("搜索院校") {
            with(AppTheme.refreshTextStyle) {
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    Surface(
                        modifier = Modifier
                            .padding(horizontal = 18.dp, vertical = 5.dp)
                            .fillMaxWidth()
                            .height(36.dp),
                        shape = RoundedCornerShape(20.dp),
                        color = surfaceColor
                    ) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.mipmap.icon_search),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 13.dp)
                                    .size(16.dp)
                            )
                            // The search only starts from the button or a history entry. Typing by
                            // itself never calls loadSchoolStates.
                            BasicTextField(
                                modifier = Modifier
                                    .padding(start = 5.dp, bottom = 1.dp)
                                    .weight(1f)
                                    .focusRequester(focusRequester),
                                value = searchText.value,
                                onValueChange = {
                                    searchText.value = it.take(20)
                                    if (searchText.value.isEmpty()) {
                                        // Emptying the field cancels any running check job and
                                        // clears freeTrialFlow and the results. Setting the status
                                        // to Init then brings back the history view in the result
                                        // area.
                                        mVM.checkJob?.cancel()
                                        mVM.freeTrialFlow.value = null
                                        mVM.schools.clear()
                                        mVM.searchStatus.value = PageStatus.Init
                                    }
                                },
                                singleLine = true,
                                textStyle = TextStyle(color = textColor, fontSize = 12.sp),
                                cursorBrush = SolidColor(cursorColor),
                                decorationBox = { innerTextField ->
                                    Box {
                                        // The hint is drawn in the same Box beneath the inner
                                        // field and is shown only while the value is empty.
                                        if (searchText.value.isEmpty()) {
                                            Text(
                                                text = "搜索你感兴趣的学校",
                                                color = hintColor,
                                                fontSize = 12.sp
                                            )
                                        }
                                        innerTextField()
                                    }
                                }
                            )
                            // The test is blank rather than empty, so a query of only spaces hides
                            // the clear and search buttons. That query is not empty, so the reset
                            // in onValueChange does not run either.
                            if (searchText.value.isNotBlank()) {
                                // Each interaction source is remembered inside this branch, so a
                                // new one is created each time the buttons reappear. Passing
                                // indication as null removes the press ripple.
                                val interactionSource = remember { MutableInteractionSource() }
                                Image(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null
                                        ) {
                                            // Setting the text directly does not go through
                                            // onValueChange, so the same reset steps are repeated
                                            // here.
                                            searchText.value = ""
                                            if (searchText.value.isEmpty()) {
                                                mVM.checkJob?.cancel()
                                                mVM.freeTrialFlow.value = null
                                                mVM.schools.clear()
                                                mVM.searchStatus.value = PageStatus.Init
                                            }
                                        }
                                        .padding(start = 10.dp, top = 10.dp, end = 18.dp, bottom = 10.dp)
                                        .size(16.dp),
                                    painter = painterResource(R.mipmap.ic_close),
                                    contentDescription = "清空"
                                )
                                val searchInteractionSource = remember { MutableInteractionSource() }
                                Box(
                                    modifier = Modifier
                                        .padding(end = 5.dp)
                                        .size(width = 49.dp, height = 28.dp)
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(Color.Black)
                                        .clickable(interactionSource = searchInteractionSource, indication = null) {
                                            // Trimming means surrounding spaces never reach the
                                            // query: "  abc " is stored as "abc". The search
                                            // button does not check mLoading, so tapping it again
                                            // calls loadSchoolStates again.
                                            mVM.inputMap["name"] = searchText.value.trim()
                                            mVM.loadSchoolStates()
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The spinner replaces the label for as long as schoolChecked
                                    // stays true.
                                    if (mLoading) {
                                        LoadingProgressView(
                                            modifier = Modifier.size(15.dp),
                                            strokeWidth = 2.dp,
                                            color = accentColor
                                        )
                                    } else {
                                        Text(
                                            text = "搜索",
                                            color = accentColor,
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Box(modifier = Modifier
                        .weight(1f)
                        .background(backgroundColor)) {
                        // Any non-empty result list takes priority over every status. With an
                        // empty list, loading is checked first, then Init, Error and NoData in
                        // that order. Any other status leaves this area blank.
                        if (mVM.schools.isEmpty()) {
                            if (mLoading) {
                                SchoolPageLoading()
                            } else if (mPageStatus == PageStatus.Init) {
                                // Picking a history entry fills the field and runs the same two
                                // steps as the search button.
                                EnrollSchoolSearchHistoryPage(mVM) {
                                    searchText.value = it
                                    mVM.inputMap["name"] = searchText.value.trim()
                                    mVM.loadSchoolStates()
                                }
                            } else if (mPageStatus == PageStatus.Error) {
                                // Retry does not rewrite inputMap, so it searches again with
                                // whatever "name" was last stored.
                                ErrorPage {
                                    mVM.loadSchoolStates()
                                }
                            } else if (mPageStatus == PageStatus.NoData) {
                                NoDataPage("暂无搜索结果", 2131231159)
                            }
                        } else {
                            // The list state is created at page level, so the same state object is
                            // reused whenever the list branch leaves the composition and later
                            // returns.
                            EnrollSchoolList(mVM.schools, mVM, mLazyListState)
                        }
                    }
                }
            }
        }
    }
}
