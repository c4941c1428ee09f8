/*
 * Builds the school listing screen: a collapsible top card, the filter bar, a hit count with a
 * compare toggle, the school list or its loading, error and empty states, an optional compare
 * action bar, and a floating back-to-top button. Data comes from a SchoolPageVM whose flows are
 * collected as Compose state, so each emission recomposes the screen. Scroll direction of the
 * shared LazyListState decides whether the top card shows. The expandSelected flag is shared by
 * the count-row toggle, the list and the bottom bar.
 */
package com.netease.daxue.compose.main.main_school

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.navigation.LocalFragmentActivity
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalWidget
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Draws inside BasePage. A non-null filter is applied once when the page first enters composition,
 * and a null filter changes nothing.
 */
@SuppressLint("KtWarning")
@Composable
fun MainSchoolPage(filter: Map<String, String>? = null) = BasePage {
    val navigator = LocalNavigation.current
    val activity = LocalFragmentActivity.current
    // Uses the hosting activity as owner with a fixed key, so the same instance outlives this
    // composable and is returned to any other viewModel call with that owner and key.
    val vm = viewModel<SchoolPageVM>(viewModelStoreOwner = activity, key = "SchoolPageVM")
    val widget = LocalWidget.current
    // Plain remember, unlike the card flag below, so compare mode is lost when the activity is
    // recreated.
    val expandSelected = remember { mutableStateOf(false) }
    val schools = vm.schools
    val page by vm.schoolPage.collectAsState()
    val ready by vm.conditionReady.collectAsState()
    val pageStatus by vm.pageStatus.collectAsState()
    //是否展示顶部academy卡片
    var isShowUniversityCard by rememberSaveable { mutableStateOf(true) }

    val cs = rememberCoroutineScope()
    // 列表状态
    val state = rememberLazyListState()
    // 是否显示回到顶部按钮
    val isShowBackToTop by remember {
        derivedStateOf {
            state.firstVisibleItemIndex > 0
        }
    }

    //滚动隐藏顶部卡片
    if (state.isScrollInProgress) {
        val lastOffset = remember { mutableStateOf(state.firstVisibleItemScrollOffset) }
        val lastIndex = remember { mutableStateOf(state.firstVisibleItemIndex) }
        //true向上滚动
        val isScrollUp by remember {
            derivedStateOf {
                // With the same first index, a shrinking offset means the content moved back
                // toward the start, for example offset 120 to 80 gives true. Otherwise the index
                // decides, so 4 to 2 gives true and 2 to 4 gives false.
                val scrollUp = if (lastIndex.value == state.firstVisibleItemIndex) { //index相同时比较偏移量
                    lastOffset.value > state.firstVisibleItemScrollOffset
                } else {
                    lastIndex.value > state.firstVisibleItemIndex
                }
                // Every re-evaluation stores the current position, so the next comparison is made
                // against the previous read, not against the gesture start.
                lastOffset.value = state.firstVisibleItemScrollOffset
                lastIndex.value = state.firstVisibleItemIndex
                scrollUp
            }
        }
        // Written during each recomposition while scrolling. If neither index nor offset changed,
        // scrollUp is false and the card is hidden.
        isShowUniversityCard = isScrollUp
    }

    // Keyed on Unit, so it runs once per entry into composition. It clears the widget content
    // before running FilterApplyEffect in this effect's coroutine scope.
    LaunchedEffect(Unit) {
        filter?.let {
            widget.setContent(null)
            FilterApplyEffect(it, vm)(this)
        }
    }
    // Once conditions are ready, a non-zero offset of the first visible item triggers one jump to
    // item 0. The effect stays in composition only while offset is non-zero, so it re-arms later.
    // Only the offset is checked: a list resting at index 5 with offset exactly 0 is not scrolled.
    if (ready) {
        //列表不在顶部时，滚动到顶部
        val target by remember { derivedStateOf { state.firstVisibleItemScrollOffset } }
        if (target != 0) {
            LaunchedEffect(Unit) {
                state.scrollToItem(0)
            }
        }
    }
    // Supplies the surface, divider, text and button colors used below.
    val appColor = AppTheme.refreshTextStyle()


    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .background(appColor.surface)
            .fillMaxWidth()
            .statusBarsPadding()) {
            // Animates the card in and out as the scroll logic or the ready and back-to-top paths
            // change the flag.
            AnimatedVisibility(isShowUniversityCard) {
                UniversityCardContent(navigator, vm)(this)
            }

        }
        //学校筛选条件
        SchoolFilter(vm)
        Divider(color = appColor.divider)
        //学校对比条件
        if (page?.totalHits != null && page?.totalHits!!.toInt() > 0) {

            Column(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        buildAnnotatedString {
                            append("共 ")
                            withStyle(SpanStyle(color = appColor.highlightColor)) {
                                append(
                                    page!!.totalHits!!.toInt().toString()
                                )
                            }
                            append(" 所学校")
                        },
                        modifier = Modifier.padding(start = 18.dp),
                        color = appColor.textColor,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )

                    // No ripple is drawn because the indication is null. Icon and label turn grey
                    // while compare mode is on.
                    Row(modifier = Modifier
                        .padding(end = 18.dp)
                        .clickable(
                            remember { MutableInteractionSource() },
                            null,
                            onClick = CompareToggleAction(expandSelected)
                        ),
                        verticalAlignment = Alignment.CenterVertically) {
                        Icon(painter = painterResource(R.drawable.ic_compare),
                            contentDescription = "对比",
                            modifier = Modifier.size(16.dp),
                            tint = Color(if (expandSelected.value) 0xFFD7D7D7 else 0xFF333333))
                        Text("对比",
                            modifier = Modifier,
                            color = Color(if (expandSelected.value) 0xFFD7D7D7 else 0xFF333333),
                            fontSize = 12.sp)
                    }
                }
                Divider(color = appColor.divider, thickness = 1.dp)
            }

        }
        Box(modifier = Modifier
            .weight(1f)
            .background(appColor.pageBackground),
            contentAlignment = Alignment.BottomCenter) {


            // While ready is true, each recomposition of this box forces the card visible,
            // overriding the scroll-driven hiding.
            if (ready) {
                isShowUniversityCard = true
            }


            // With no schools, ready shows the loading placeholder first. Otherwise pageStatus
            // picks the error or empty page, and any other status leaves the area blank. A
            // non-empty list is shown regardless of pageStatus.
            if (schools.isEmpty()) {
                if (ready) {
                    SchoolPageLoading()
                } else if (pageStatus == PageStatus.Error) {
                    // ReloadSchoolAction is built with the view model.
                    ErrorPage(ReloadSchoolAction(vm))
                } else if (pageStatus == PageStatus.NoData) {
                    NoDataPage("暂无符合条件的院校", image = R.drawable.no_data)
                }
            } else {
                SchoolList(schools,
                    vm,
                    expandSelected,
                    state)
            }
        }


        // The outer row's empty click handler consumes taps on blank parts of the bar.
        if (expandSelected.value) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color(0xFFF3F6FF))
                .clickable(remember { MutableInteractionSource() }, null) {
                }, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Row(modifier = Modifier
                    .clickable(remember { MutableInteractionSource() }, null) {
                        // Tapping the count area calls OpenCompareSheetAction with the view model,
                        // widget, navigator and compare flag.
                        OpenCompareSheetAction(vm, widget, navigator, expandSelected)()
                    },
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(buildAnnotatedString {
                        // Shows the size of vm.selectableSchools against a fixed 3. The cap is
                        // only text here and is not checked in this screen.
                        append("已选 ")
                        withStyle(SpanStyle(color = Color(0xFF114EFF))) {
                            append(
                                vm.selectableSchools.size.toString()
                            )
                        }
                        append("/3 所学校")
                    },
                        modifier = Modifier.padding(start = 18.dp, end = 4.dp),
                        color = appColor.secondaryText,
                        fontSize = 12.sp)
                    Image(painter = painterResource(id = R.mipmap.ic_arrow_up), "展开已选学校")
                }

                Row {
                    Box(modifier = Modifier
                        .padding(end = 10.dp)
                        .width(76.dp)
                        .height(36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .clickable(remember { MutableInteractionSource() }, null, onClick = CancelCompareAction(expandSelected)),
                        contentAlignment = Alignment.Center) {
                        Text("取消",
                            textAlign = TextAlign.Center,
                            fontSize = 12.sp,
                            color = appColor.secondaryText)
                    }
                    Box(modifier = Modifier
                        .padding(end = 18.dp)
                        .width(76.dp)
                        .height(36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(if (vm.selectableSchools.size > 0) {
                            appColor.enabledButton
                        } else {
                            appColor.disabledButton
                        })
                        .clickable(remember { MutableInteractionSource() }, null) {
                            if (vm.selectableSchools.size > 0) {
                                GoToCompareAction(vm, navigator)()
                            }
                        },
                        contentAlignment = Alignment.Center) {
                        Text("去对比",
                            textAlign = TextAlign.Center,
                            fontSize = 12.sp,
                            color = Color.White)
                    }
                }
            }
        }
    }

    //回到顶部
    if (isShowBackToTop) {
        // Drawn after the column inside BasePage, so it overlays the page. The 56 dp bottom
        // padding matches the height of the compare bar.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            Image(painter = painterResource(R.mipmap.ic_back_to_top), contentDescription = "返回顶部", modifier = Modifier
                .padding(end = 18.dp, bottom = 56.dp)
                .width(48.dp)
                .height(48.dp)
                .clickable(remember { MutableInteractionSource() }, null) {
                    // clickable handlers are not suspending, so the scroll is launched in the
                    // composition's coroutine scope. The card is re-shown right away instead of
                    // waiting for the scroll to finish.
                    cs.launch {
                        state.scrollToItem(0)
                    }
                    isShowUniversityCard = true
                })
        }
    }

}
