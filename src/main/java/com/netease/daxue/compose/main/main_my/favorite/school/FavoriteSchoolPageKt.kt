/*
 * Shows the user's favorite schools as a list and, under it, a bar for picking schools to compare.
 * State is shared through the view model's UI state: list contents, page status, refresh and
 * loaded flags, the selection mode and the chosen schools. The list area draws loading, error or
 * no-data screens when the list is empty, and the list otherwise. The bottom area draws only while
 * the status is Normal. It switches between a compare button and a selection panel, which can open
 * a bottom sheet or send the chosen ids to the comparison screen.
 */
package com.netease.daxue.compose.main.main_my.favorite.school

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_school.SchoolBottomSheet
import com.netease.daxue.compose.main.main_school.SchoolPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalWidget
import theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun FavoriteSchoolPage() {
    val navigation = LocalNavigation.current
    val bottomSheetState = LocalWidget.current

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the page state
    // survives recomposition and configuration changes.
    val vm: FavoriteSchoolPageVM = viewModel()
    val pageState = vm.getUiState()
    val refreshPalette = AppTheme.refreshTextStyle

    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, this runs once when the page enters composition, and it refreshes only
        // while isBatchMode is true.
        if (pageState.isBatchMode.value) vm.refresh()
    }

    // When hasLoaded turns true, this effect enters composition and jumps the list to the top. It
    // then clears the flag, which drops the effect on the next recomposition, so the next load can
    // add it again and scroll once more.
    if (pageState.hasLoaded()) {
        LaunchedEffect(key1 = Unit) {
            pageState.listState.scrollToItem(0)
            pageState.hasLoaded.value = false
        }
    }

    // Leaving composition resets the selection mode, so on return the compare button shows instead
    // of the selection panel.
    DisposableEffect(key1 = Unit) {
        onDispose {
            pageState.isSelecting.value = false
        }
    }

    Column(modifier = Modifier.background(refreshPalette.primaryColor)) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(refreshPalette.footerColor),
            contentAlignment = Alignment.BottomCenter
        ) {
            // With an empty list, the refreshing flag wins over the status. Error offers a retry
            // that calls refresh, and NoData shows a placeholder. Any other status leaves the box
            // empty.
            if (pageState.schools.isEmpty()) {
                if (pageState.isRefreshing.value) {
                    SchoolPageLoading()
                } else if (pageState.pageStatus.value == PageStatus.Error) {
                    ErrorPage { vm.refresh() }
                } else if (pageState.pageStatus.value == PageStatus.NoData) {
                    NoDataPage("", R.drawable.no_data)
                }
            } else {
                FavoriteSchoolList(
                    pageState = pageState,
                    refresh = { vm.refresh() },
                    loadMore = { vm.viewModelScope.launch { LoadMoreAction(vm).run() } }
                )
            }
        }

        // 对比院校模块
        when (pageState.pageStatus.value) {
            // The compare area exists only in the Normal status; every other status shows nothing
            // below the list.
            PageStatus.Normal -> {
                if (!pageState.isSelecting()) {
                    // 对比栏
                    val interactionSource = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(start = 18.dp, top = 6.dp, end = 18.dp, bottom = 6.dp)
                            .clip(RoundedCornerShape(30.dp))
                            .background(refreshPalette.accentColor)
                            .clickable(interactionSource, null) {
                                // This bar is composed only while not selecting, so the guard
                                // rarely fires and the toggle in practice switches selection mode
                                // on.
                                if (pageState.isSelecting())
                                    return@clickable
                                pageState.isSelecting.value = !pageState.isSelecting()
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painterResource(id = R.drawable.ic_compare),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                                .padding(start = 0.dp, top = 0.dp, end = 3.dp, bottom = 0.dp),
                            tint = refreshPalette.primaryColor
                        )
                        Text(
                            text = "",
                            color = refreshPalette.primaryColor,
                            fontSize = 15.sp
                        )
                    }
                } else {
                    // 选中学校列表
                    val interactionSource = remember { MutableInteractionSource() }
                    // This row sits in the place of the compare button while selecting. Its click
                    // handler does nothing, and its children handle their own clicks.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(Color(0xFFF3F6FF))
                            .clickable(interactionSource, null) {

                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val interactionSourceTextArea = remember { MutableInteractionSource() }
                        Row(
                            modifier = Modifier
                                .clickable(interactionSourceTextArea, null) {
                                    // The sheet opens only when at least one school is chosen. It
                                    // gets the chosen list and the full list, and its callback
                                    // leaves selection mode.
                                    if (pageState.favoriteSchools.size <= 0) return@clickable
                                    bottomSheetState.setContent(
                                        SchoolBottomSheet(
                                            mCompareList = pageState.favoriteSchools,
                                            mList = pageState.schools,
                                            navigation = navigation
                                        ) {
                                            // Runs when the sheet reports back, which swaps the
                                            // panel back to the compare button.
                                            pageState.isSelecting.value = false
                                        }
                                    )
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = buildAnnotatedString {
                                    append("")
                                    withStyle(style = SpanStyle(color = Color(0xFF114EFF))) {
                                        // The chosen-school count is drawn in its own color
                                        // between the surrounding text pieces.
                                        append(pageState.favoriteSchools.size.toString())
                                    }
                                    append("")
                                },
                                modifier = Modifier.padding(
                                    start = 18.dp,
                                    top = 0.dp,
                                    end = 4.dp,
                                    bottom = 0.dp
                                ),
                                color = refreshPalette.textColor,
                                fontSize = 12.sp
                            )
                            Image(
                                painter = painterResource(id = R.mipmap.ic_arrow_down),
                                contentDescription = "展开已选学校"
                            )
                        }

                        Row {
                            val interactionSourceButtonCancel = remember { MutableInteractionSource() }
                            Box(
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                                    .width(76.dp)
                                    .height(36.dp)
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(Color.White)
                                    .clickable(interactionSourceButtonCancel, null) {
                                        // Cancel only leaves selection mode. The chosen schools
                                        // and their isSelect flags stay as they are.
                                        pageState.isSelecting.value = false
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "",
                                    color = refreshPalette.textColor,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                            val interactionSourceButtonContrast = remember { MutableInteractionSource() }
                            Box(
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
                                    .width(76.dp)
                                    .height(36.dp)
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(if (pageState.favoriteSchools.size > 0) refreshPalette.accentColor else refreshPalette.disabledColor)
                                    .clickable(interactionSourceButtonContrast, null) {
                                        // Nothing happens with no choices. This also keeps
                                        // idsString non-empty, so trimming the last character
                                        // below stays in range.
                                        if (pageState.favoriteSchools.size <= 0) return@clickable
                                        var idsString = ""
                                        pageState.favoriteSchools.forEach {
                                            // Each id is followed by a comma. For example, ids 3
                                            // and 7 give "3,7,".
                                            idsString += it.schoolId.toString() + ","
                                        }
                                        // Drops the trailing comma, so "3,7," becomes "3,7". It
                                        // must run before favoriteSchools is cleared below, or
                                        // there would be no ids to join.
                                        idsString =
                                            (idsString as CharSequence).removeRange(idsString.length - 1, idsString.length)
                                                .toString()
                                        // For each chosen school, the first entry in the full list
                                        // with the same schoolId is unmarked. Ids with no match
                                        // are skipped through the safe call.
                                        pageState.favoriteSchools.forEach {
                                            pageState.schools.firstOrNull { s ->
                                                s.schoolId == it.schoolId
                                            }?.isSelect = false
                                        }
                                        // Empties the chosen list before navigating, so the count
                                        // reads 0 and the compare button is disabled if the page
                                        // is shown again. Selection mode itself is not changed
                                        // here.
                                        pageState.favoriteSchools.clear()
                                        // The comma-joined id string is the only data passed to
                                        // the comparison screen.
                                        navigation.navigateToContrastSchool(idsString)
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }

    }
}
