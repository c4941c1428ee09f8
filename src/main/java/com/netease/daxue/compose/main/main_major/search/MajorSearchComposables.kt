/*
 * Builds the major search screen: a pill-shaped search field in the back-title bar above a history
 * list, with both writing the query into a MajorVM shared through the activity. Typing updates a
 * saveable text state capped at 20 characters, and the search button stores the trimmed text under
 * "queryText" in vm.searchParams before navigating back. Picking a history entry goes through the
 * same map but calls vm.refresh itself when the query has not changed. The vm.refreshing flow
 * drives a spinner on the button and clears focus while a load runs.
 */
package com.netease.daxue.compose.main.main_major.search

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.compose.base.DXBackTitle
import com.netease.daxue.compose.main.main_major.MajorVM
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import lifecycle.GalaxyInitializer

/**
 * Exposes the search content as a BoxScope lambda so a host Box can embed it without knowing the
 * private composable.
 */
val PageContentLambda: @Composable (BoxScope.() -> Unit) = {
    MajorSearchPageContent()
}

val PagePreviewLambda: @Composable (BoxScope.() -> Unit) = {
    MajorSearchPage()
}

@Composable
private fun BoxScope.MajorSearchPageContent() {

    val navigation = LocalNavigation.current

    // Requires the composition's context to be a ComponentActivity; any other context makes this
    // cast throw.
    val activity = LocalContext.current as ComponentActivity

    // Scoping the ViewModel to the activity with a fixed key means any caller asking the same
    // activity for "Major_VM" gets this same instance, so searchParams written here are still
    // there after goBack.
    val vm = viewModel(
        modelClass = MajorVM::class.java,
        viewModelStoreOwner = activity,
        key = "Major_VM"
    )

    val mLoading = vm.refreshing.collectAsState()

    //搜索框已输入文本
    val searchText = rememberSaveable("Major_VM") { mutableStateOf("") }
    val requester = remember("Major_VM") { FocusRequester() }
    val manager = LocalFocusManager.current
    // Runs on every recomposition while refreshing is true, so focus (and with it the keyboard)
    // keeps being dropped for as long as the load lasts.
    if (mLoading.value) {
        manager.clearFocus()
    }
    // The effect enters composition only while the text is empty, so a restored non-empty query
    // does not grab focus; clearing the field later makes it enter again and request focus once
    // more.
    if (searchText.value.isEmpty()) {
        LaunchedEffect("Major_VM") {
            requester.requestFocus()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        DXBackTitle {
            SearchFieldSurface(
                requester = requester,
                searchText = searchText,
                vm = vm,
                navigation = navigation,
                mLoading = mLoading
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.GreyScaleBackground)
        ) {
            // If the trimmed pick differs from the stored query it is only written into the map;
            // if it matches (stored "math", picked " math "), the map would not change, so refresh
            // is called directly with the current params.
            MajorSearchHistory(vm) {
                searchText.value = it
                if (vm.searchParams["queryText"] != searchText.value.trim()) {
                    vm.searchParams["queryText"] = searchText.value.trim()
                } else {
                    vm.refresh(vm.searchParams)
                }
                navigation.goBack()
            }
        }
    }
}

@Composable
private fun BoxScope.SearchFieldSurface(
    requester: FocusRequester,
    searchText: MutableState<String>,
    vm: MajorVM,
    navigation: AppNavigator,
    mLoading: State<Boolean>
) {
    // Gives the field a 36dp-high pill with a 20dp corner radius, filling the width left by the
    // title bar minus an 18dp end inset.
    Surface(
        modifier = Modifier
            .padding(top = 5.dp, end = 18.dp, bottom = 5.dp)
            .fillMaxWidth()
            .height(36.dp),
        shape = RoundedCornerShape(20.dp),
        color = AppTheme.GreySurface
    ) {
        SearchFieldRow(
            requester = requester,
            searchText = searchText,
            vm = vm,
            navigation = navigation,
            mLoading = mLoading
        )
    }
}

@Composable
private fun SearchFieldRow(
    requester: FocusRequester,
    searchText: MutableState<String>,
    vm: MajorVM,
    navigation: AppNavigator,
    mLoading: State<Boolean>
) {
    // Reads the state once so the text field and the buttons below recompose whenever the query
    // changes.
    val s = searchText.value
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_search),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 13.dp)
                .size(16.dp)
        )
        BasicTextField(
            value = s,
            onValueChange = {
                searchText.value = it.take(20)
            },
            modifier = Modifier
                .padding(start = 5.dp, bottom = 1.dp)
                .weight(1f)
                .focusRequester(requester),
            textStyle = TextStyle(color = AppTheme.GreyTextColor, fontSize = 12.sp),
            singleLine = true,
            cursorBrush = SolidColor(AppTheme.GreyIntox),
            decorationBox = { innerTextField ->
                Box {
                    // The hint sits under the inner text field in the same Box and is drawn only
                    // while no characters have been typed.
                    if (searchText.value.isEmpty()) {
                        Text(
                            text = "搜索你感兴趣的专业",
                            color = AppTheme.GreySearchHint,
                            fontSize = 12.sp
                        )
                    }
                    innerTextField() // 输入框内容
                }
            }
        )
        // Blank input, including only spaces, hides both the clear and search buttons, so an empty
        // query cannot be submitted from here.
        if (searchText.value.isNotBlank()) {
            // Remembered inside the condition, so a new source is made each time the buttons
            // reappear after the text was blanked.
            val source = remember {
                MutableInteractionSource()
            }
            Image(
                painter = painterResource(R.mipmap.ic_clear),
                contentDescription = "清空",
                modifier = Modifier
                    .clickable(source, null) {
                        // Emptying the text also removes both buttons and lets the focus effect
                        // above run again.
                        searchText.value = ""
                    }
                    .padding(start = 10.dp, top = 10.dp, end = 18.dp, bottom = 10.dp)
                    .size(16.dp)
            )
            Box(
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(width = 49.dp, height = 28.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.Black)
                    .clickable(remember { MutableInteractionSource() }, null) {
                        // Unlike the history path, this never calls refresh, even when the trimmed
                        // text equals the query already stored.
                        vm.searchParams["queryText"] = searchText.value.trim()
                        navigation.goBack()
                        GalaxyInitializer.trackEvent("major_list", "非空的有效搜索")
                    },
                contentAlignment = Alignment.Center
            ) {
                // While the shared ViewModel reports a refresh, a 15dp spinner replaces the button
                // label.
                if (mLoading.value) {
                    LoadingProgressView(
                        modifier = Modifier.size(15.dp),
                        strokeWidth = 2.dp,
                        color = AppTheme.WhiteF
                    )
                } else {
                    Text(text = "搜索", color = AppTheme.WhiteF, fontSize = 12.sp)
                }
            }
        }
    }
}
