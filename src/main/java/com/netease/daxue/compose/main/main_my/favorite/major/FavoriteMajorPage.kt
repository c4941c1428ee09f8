/*
 * Shows the user's favorite majors from FavoriteMajorPageVM and lets them pick majors to compare.
 * All screen state lives in the view model's uiState: the favorites list, the selected majors
 * (allMajors), editMode, the loading flags, pageStatus and the list's scroll state. The upper area
 * shows either a loading, error or empty state or the list. The bottom bar is either a button that
 * turns on edit mode or a panel for the picked majors. From that panel the user can open a bottom
 * sheet, cancel, or go to the comparison screen with the selected ids.
 */
package com.netease.daxue.compose.main.main_my.favorite.major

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_major.MajorBottomSheet
import com.netease.daxue.compose.main.main_school.SchoolPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalWidget
import theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun FavoriteMajorPage() {
    val navigator = LocalNavigation.current
    val widget = LocalWidget.current
    val vm: FavoriteMajorPageVM = viewModel()
    // The state holder is read once per composition, but its fields are Compose states read
    // through .value, so changes to them still cause recomposition.
    val ui = vm.uiState.value
    // Runs once when the page first enters composition, and refreshes only when actionsVisible is
    // already true.
    LaunchedEffect(Unit) {
        if (ui.actionsVisible.value) {
            vm.refresh()
        }
    }
    // While loaded is true, this branch enters composition and its effect scrolls the list to the
    // top. Resetting the flag removes the branch, so the next time loaded becomes true the effect
    // starts again.
    if (ui.loaded.value) {
        LaunchedEffect(Unit) {
            ui.listState.scrollToItem(0)
            ui.loaded.value = false
        }
    }
    // Edit mode is turned off when the page leaves composition, so a later visit starts with the
    // plain bottom button.
    DisposableEffect(Unit) {
        onDispose {
            ui.editMode.value = false
        }
    }

    Column(
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(color = AppTheme.colors.background),
            contentAlignment = Alignment.BottomCenter
        ) {
            // A state page is picked only while there are no favorites, checked in order: loading,
            // then Error, then NoData. If none of these match, the box stays blank. Once items
            // exist, the list is shown even during a reload or after an error.
            if (ui.favoriteMajors.isEmpty()) {
                if (ui.loading.value) {
                    SchoolPageLoading()
                } else if (ui.pageStatus.value === PageStatus.Error) {
                    ErrorPage(onClick = {
                        vm.refresh()
                    })
                } else if (ui.pageStatus.value === PageStatus.NoData) {
                    // empty-state illustration
                    NoDataPage("", 2131231159)
                }
            } else {
                // loadMore is started in the view model's scope rather than a composition scope,
                // so it keeps running while the list recomposes.
                FavoriteMajorList(ui, refresh = {
                    vm.refresh()
                }, loadMore = {
                    vm.viewModelScope.launch {
                        vm.loadMore()
                    }
                })
            }
        }
        // Any status other than Normal leaves the Column early, so neither form of the bottom bar
        // is drawn.
        if (ui.pageStatus.value !== PageStatus.Normal) return@Column

        // Outside edit mode the bar is a single pill button; inside edit mode it is the selection
        // panel with sheet, cancel and compare controls.
        if (!ui.editMode.value) {
            // A tap on this pill sets editMode to true. It has no ripple because indication is
            // null.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 18.dp, top = 6.dp, end = 18.dp, bottom = 6.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(
                    color = AppTheme.colors.primary,
                )
                .clickable(
                    interactionSource = remember(::MutableInteractionSource),
                    indication = null,
                    onClick = {
                        if (ui.editMode.value) return@clickable
                        ui.editMode.value = !ui.editMode.value
                    }),

                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.mipmap.ic_compare_select),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .padding(end = 3.dp),
                    tint = AppTheme.colors.onPrimary
                )

                Text(
                    text = "",
                    color = AppTheme.colors.onPrimary,
                    fontSize = 15.sp
                )
            }
        } else {

            // Selection panel. Its own click handler does nothing, and its child rows and boxes
            // carry the real actions.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp).background(color = Color(0xFFF3F6FF))
                .clickable(
                    interactionSource = remember(::MutableInteractionSource),
                    indication = null,
                    onClick = {
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween) {
                // 已选 x
                Row(modifier = Modifier
                    .clickable(
                        interactionSource = remember(::MutableInteractionSource),
                        indication = null,
                        onClick = {
                            if (ui.allMajors.size <= 0) return@clickable
                            widget.setContent(
                                MajorBottomSheet(
                                    mCompareList = ui.allMajors,
                                    mList = ui.favoriteMajors,
                                    navigation = navigator,
                                    onEmpty = { ui.editMode.value = false })
                            )
                        },),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shows the number of selected majors in a blue highlight between two plain
                    // text pieces, followed by an arrow image. A tap on the row opens
                    // MajorBottomSheet with the selected and favorite lists, but only when at
                    // least one major is selected. The sheet's onEmpty callback turns edit mode
                    // off.
                    Text(buildAnnotatedString {
                        append("")
                        withStyle(SpanStyle(color = Color(0xFF114EFF))) {
                            append(ui.allMajors.size.toString())
                        }
                        append("")
                    }, color = AppTheme.colors.text, fontSize = 12.sp, modifier = Modifier.padding(start = 18.dp, end = 4.dp))
                    Image(painter = painterResource(
                        id = R.mipmap.ic_arrow_down  ),
                        contentDescription = "展开已选专业",)
                }

                Row {
                    // Cancel turns off edit mode only. allMajors and the isSelect flags are left
                    // as they are, so the same selection shows again the next time edit mode is
                    // turned on.
                    Box(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .width(76.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(color = Color.White)
                            .clickable(
                                interactionSource = remember(::MutableInteractionSource),
                                indication = null,
                                onClick = {
                                    ui.editMode.value = false
                                },),
                        contentAlignment = Alignment.Center){

                        Text(text = "", color = AppTheme.colors.text,
                            fontSize = 12.sp, textAlign = TextAlign.Center)
                    }

                    // The compare button uses the primary colour only while something is selected.
                    // Its tap handler repeats the same check, so with no selection a tap does
                    // nothing.
                    Box(
                        modifier = Modifier
                            .padding(end = 18.dp)
                            .width(76.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(
                                color =
                                if (ui.allMajors.size > 0) AppTheme.colors.primary
                                else AppTheme.colors.disabled
                            )
                            .clickable(
                                interactionSource = remember(::MutableInteractionSource),
                                indication = null,
                                onClick = {
                                    if (ui.allMajors.size <= 0) return@clickable

                                    var majorStr = ""
                                    for (major in ui.allMajors) {
                                        // The ids are joined with a trailing comma, which
                                        // removeRange then drops. For example, ids 3 and 7 give
                                        // "3,7," and then "3,7". The guard above ensures the
                                        // string is never empty when the last character is
                                        // removed.
                                        majorStr += "${major.majorId},"
                                    }

                                    majorStr = majorStr.removeRange(majorStr.length -1, majorStr.length).toString()
                                    for (major in ui.allMajors) {
                                        // Each selected major's matching favorite entry has its
                                        // isSelect flag cleared. Then allMajors is emptied, so the
                                        // selection starts over before the app moves to the
                                        // comparison screen with the joined id string.
                                        ui.favoriteMajors.firstOrNull{it.majorId == major.majorId}?.isSelect = false
                                    }
                                    ui.allMajors.clear()
                                    navigator.navigateToContrastMajor(majorStr)
                                },),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "",
                            color = Color.White,
                            fontSize = 12.sp, textAlign = TextAlign.Center  // 文本居中对齐
                        )
                    }
                }
            }
        }
    }
}
