/*
 * Holds two composable lambdas for a school search screen: one builds the live search page, the
 * other just renders SchoolSearchPage. The live page gets a SchoolPageVM from the fragment
 * activity under a fixed key, so the "name" entry it writes into vm.searchParams is visible to any
 * screen that asks for the same view model after navigating back. The text field is seeded from
 * that entry. Pressing search or picking a history entry stores the trimmed text and goes back.
 * The conditionReady flow drives a loading state that clears focus and swaps the search label for
 * a spinner.
 */
package com.netease.daxue.compose.main.main_school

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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.compose.base.DXBackTitle
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import lifecycle.GalaxyInitializer

/**
 * Both members are vals, so each access returns the same lambda instance rather than building a
 * new one.
 */
object SchoolSearchPageSingletons {

    /**
     * Declared as a BoxScope extension so a caller can place it inside a Box; the view model
     * lookup with the same key and activity owner returns the same SchoolPageVM on every
     * recomposition.
     */
    val searchPageLambda: @Composable BoxScope.() -> Unit = {

        val navController: AppNavigator = LocalNavigation.current
        val context = LocalFragmentActivity.current
        val vm = viewModel<SchoolPageVM>(
            key = "SchoolPageVM",
            viewModelStoreOwner = context
        )

        val mLoading = vm.conditionReady.collectAsState()

        val searchText = rememberSaveable("SchoolSearchPage") {
            // Falls back to an empty string when no "name" is stored; rememberSaveable keeps typed
            // text across recreation, so this seed is only read when nothing was saved.
            mutableStateOf(vm.searchParams["name"] ?: "")
        }

        val focusRequester = remember("SchoolSearchPage") { FocusRequester() }

        // Drop focus while a search is loading
        val focusManager = LocalFocusManager.current
        if (mLoading.value)
            focusManager.clearFocus()

        if (searchText.value.isEmpty())
            LaunchedEffect("SchoolSearchPage") {
                // The effect leaves composition once the text is non-empty and re-enters when it
                // is empty again, so clearing the field requests focus again.
                focusRequester.requestFocus()
            }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {

            // The whole search box is passed as the content lambda of DXBackTitle.
            DXBackTitle {

                Surface(
                    modifier = Modifier
                        .padding(
                            top = 5.dp,
                            end = 18.dp,
                            bottom = 5.dp
                        )
                        .fillMaxWidth()
                        .height(36.dp),
                    shape = RoundedCornerShape(20.dp),
                    color = AppTheme.refreshTextStyle.surfaceColor
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Image(
                            painter = painterResource(R.drawable.ic_location),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 13.dp)
                                .size(16.dp)
                        )

                        // weight(1f) gives the field whatever row width is left after the icon and
                        // the optional buttons.
                        BasicTextField(
                            value = searchText.value,
                            // Input is cut to at most 20 characters
                            onValueChange = { searchText.value = it.take(20) },
                            modifier = Modifier
                                .padding(
                                    start = 5.dp,
                                    bottom = 1.dp
                                )
                                .weight(1f)
                                .focusRequester(focusRequester),
                            textStyle = TextStyle(
                                AppTheme.refreshTextStyle.textColor,
                                fontSize = 12.sp
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(AppTheme.refreshTextStyle.cursorColor),
                            decorationBox = {
                                Box {
                                    // The hint checks isEmpty while the buttons check isNotBlank,
                                    // so text like "  " hides the hint and also shows no buttons.
                                    if (searchText.value.isEmpty())
                                        Text(
                                            "搜索你感兴趣的大学",
                                            color = AppTheme.refreshTextStyle.hintColor,
                                            fontSize = 12.sp
                                        )
                                    // The inner field is drawn after the hint inside the same Box,
                                    // so the typed text and cursor sit on top of it.
                                    it()
                                }
                            }
                        )

                        // Only non-blank text shows clear and search, so the search button can
                        // never store an empty or whitespace-only name.
                        if (searchText.value.isNotBlank()) {

                            // Remembered inside this branch, so a fresh source is created each
                            // time the branch re-enters; indication is null, so the tap shows no
                            // ripple.
                            val clearInteractionSource = remember { MutableInteractionSource() }
                            Image(
                                painter = painterResource(R.mipmap.delete_history),
                                contentDescription = "清空",
                                modifier = Modifier
                                    .clickable(interactionSource = clearInteractionSource, indication = null) {
                                        // Emptying the text removes these buttons on the next
                                        // recomposition, brings the hint back and triggers the
                                        // focus request again.
                                        searchText.value = ""
                                    }
                                    .padding(start = 10.dp, top = 10.dp, end = 18.dp, bottom = 10.dp)
                                    .size(16.dp)
                            )

                            val searchInteractionSource = remember { MutableInteractionSource() }
                            // Fixed 49 by 28 dp with a 14 dp corner radius, so the black button is
                            // a full pill shape.
                            Box(
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(
                                        width = 49.dp,
                                        height = 28.dp
                                    )
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(Color.Black)
                                    .clickable(interactionSource = searchInteractionSource, indication = null) {
                                        // The name is stored before goBack so the screen returned
                                        // to already sees it; for example " Abc " is stored as
                                        // "Abc" while the field keeps the spaces.
                                        vm.searchParams["name"] = searchText.value.trim()
                                        navController.goBack()
                                        // The tracking event is sent after the navigation call,
                                        // only from this button and not from the history path.
                                        GalaxyInitializer.trackEvent("university_list", "非空的有效搜索")
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                // While loading, the button shows a spinner instead of the label,
                                // but its click handler stays active.
                                if (mLoading.value) {
                                    LoadingProgressView(
                                        modifier = Modifier.size(15.dp),
                                        strokeWidth = 2.dp,
                                        color = AppTheme.refreshTextStyle.accentColor
                                    )
                                } else {
                                    Text(
                                        "搜索",
                                        color = AppTheme.refreshTextStyle.accentColor,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }

                    }
                }

            }


            // weight(1f) lets the history area fill all height below the title bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(AppTheme.refreshTextStyle.pageBackground)
            ) {

                // SchoolSearchHistoryPage receives the shared view model and a callback that is
                // given the chosen entry text.
                SchoolSearchHistoryPage(vm) {
                    // Unlike the search button, this path does not check for blank text and sends
                    // no tracking event.
                    searchText.value = it
                    vm.searchParams["name"] = searchText.value.trim()
                    navController.goBack()
                }

            }

        }

    }

    /**
     * Ignores its BoxScope receiver and simply composes SchoolSearchPage.
     */
    val previewPageLambda: @Composable BoxScope.() -> Unit = {

        SchoolSearchPage()

    }

}
