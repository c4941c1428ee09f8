/*
 * Shows the majors page as a Compose screen that reads the page model, refresh flag, page status
 * and major list from a ViewModel tied to the host activity, and the signed-in user from
 * UserManager. It stacks a collapsible header, the filter area, a login or profile prompt, a
 * total-count row with a compare toggle, the list or a loading, error or empty page, and a compare
 * action bar. A back-to-top button is drawn over all of that. The single listState drives three
 * things: header visibility while scrolling, the jump to the top during a refresh, and whether the
 * back-to-top button shows. The openSelectCompareSheet flag is shared by the count row, the list
 * and the bottom bar.
 */
package com.netease.daxue.compose.main.main_major

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import com.netease.daxue.compose.main.main_school.SchoolPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiMajorPageModel
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalWidget
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun BoxScope.MainMajorContent() {
    // The cast throws if the composition is not hosted in a ComponentActivity. The activity is the
    // ViewModelStoreOwner, so the ViewModel outlives this composable.
    val activity = LocalContext.current as ComponentActivity
    val appNavigator: AppNavigator = LocalNavigation.current
    // With a fixed key and the activity as owner, every caller asking for "Major_VM" in this
    // activity gets the same instance.
    val vm: MajorVM = viewModel(viewModelStoreOwner = activity, key = "Major_VM")
    // This is null until a page model is emitted, and while it is null the total-count row below
    // is not drawn.
    val page: ApiMajorPageModel? by vm.pageModel.collectAsState()
    // This is the compare-mode flag. It is kept with remember rather than rememberSaveable, so it
    // goes back to false when the activity is recreated.
    val openSelectCompareSheet = remember {
        mutableStateOf(false)
    }
    // This is read directly rather than collected. Whether it is empty decides between the list
    // and the placeholder pages further down.
    val pageInfoList = vm.majors
    val refreshing: Boolean by vm.refreshing.collectAsState()
    val pageStatus: PageStatus by vm.pageStatus.collectAsState()
    // This is only used for hasSelectObject, which picks between the result view and the edit
    // prompt.
    val userModel: UserModel? by UserManager.userStateFlow.collectAsState()
    val isOpenSelectFilterSheet = remember {
        // The filter sheet starts open only when the search parameter "sift" is exactly "true".
        // The same flag is handed to SiftStateEffect.
        mutableStateOf(vm.searchParams["sift"] == "true")
    }
    // The back-to-top click needs this scope because scrollToItem is a suspend function.
    val scope = rememberCoroutineScope()
    val appWidget = LocalWidget.current
    // 标题栏是否显示
    val isBottomBarVisible = rememberSaveable { mutableStateOf(true) }
    // 列表的状态
    val listState = rememberLazyListState()
    // This is false only when the first item is the first visible one and is scrolled by less than
    // 20 px. For example, index 0 at offset 5 gives false, while index 0 at offset 25 or any index
    // above 0 gives true.
    val isShowBottomBg by remember {
        // Wrapping the check in derivedStateOf means readers recompose only when the boolean
        // flips, not on every pixel of scroll offset.
        derivedStateOf {
            (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset >= 20) || !(listState.firstVisibleItemIndex == 0)
        }
    }
    // 手指在列表上滚动的时候，设置主导航栏的显示/隐藏
    if (listState.isScrollInProgress) {
        // This and the next state are remembered inside the isScrollInProgress branch. They are
        // dropped when a gesture ends, so each new gesture starts from the position it began at.
        val firstItemScrollOffset: MutableState<Int> = remember {
            mutableStateOf(listState.firstVisibleItemScrollOffset)
        }
        val firstVisibleItemIndex: MutableState<Int> = remember {
            mutableStateOf(listState.firstVisibleItemIndex)
        }
        // The direction is taken from the index when it changed and from the offset otherwise. For
        // example, index 3 going to 2 gives true (toward the top), while index 2 with offset 40
        // going to 60 gives false. The lambda stores the current position so the next read
        // compares against it. An unchanged position gives false.
        val isScrollingUpDerivedState = remember {
            derivedStateOf {
                val lastScrollOffset = firstItemScrollOffset.value
                val lastIndex = firstVisibleItemIndex.value
                val isScrollingUp = if (firstVisibleItemIndex.value != listState.firstVisibleItemIndex) {
                    lastIndex > listState.firstVisibleItemIndex
                } else {
                    lastScrollOffset > listState.firstVisibleItemScrollOffset
                }
                firstVisibleItemIndex.value = listState.firstVisibleItemIndex
                firstItemScrollOffset.value = listState.firstVisibleItemScrollOffset
                return@derivedStateOf isScrollingUp
            }
        }

        // The header shows while scrolling toward the start of the list and hides while scrolling
        // toward the end.
        isBottomBarVisible.value = isScrollingUpDerivedState.value
    }
    // Keyed on Unit, this runs once when the screen enters composition and is not restarted by
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        SiftStateEffect(vm, isOpenSelectFilterSheet)
    }
    // 刷新时列表滚动到顶部
    val needScrollToTop = if (refreshing) {
        val offset by remember {
            derivedStateOf {
                if (listState.layoutInfo.totalItemsCount == 0) {
                    0
                } else {
                    // This is the offset of the first visible item against the viewport start. For
                    // example, if item 0 is scrolled up by 30 px this is -30, which is not 0, so
                    // the list is sent back to the top.
                    listState.layoutInfo.visibleItemsInfo[0].offset
                }
            }
        }
        offset != 0
    } else {
        false
    }
    // 滚动列表到开始位置
    if (needScrollToTop) {
        // This effect exists only while needScrollToTop is true. It runs once each time the flag
        // turns true, and it is cancelled if the flag turns false first.
        LaunchedEffect(key1 = Unit) {
            listState.scrollToItem(0)
        }
    }
    // The Column and the back-to-top Box below are both children of the caller's Box, so the
    // button is drawn on top of this column.
    Column(
        Modifier
            .fillMaxSize()
    ) {
        // The background sits outside statusBarsPadding, so the header colour fills the status bar
        // area even when the animated part is hidden.
        Column(
            modifier = Modifier
                .background(AppTheme.refreshTextStyle().headerBackground())
                .fillMaxWidth()
                .statusBarsPadding()
        ) {
            AnimatedVisibility(visible = isBottomBarVisible.value) {
                Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color(0xFFFFFFFF))
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Padding is applied after the fixed size, so the logo is drawn in the 97
                        // dp left of the 111 dp and is stretched by FillBounds.
                        Image(
                            modifier = Modifier
                                .size(width = 111.dp, height = 20.dp)
                                .padding(start = 14.dp),
                            painter = painterResource(id = R.drawable.school_major),
                            contentDescription = "专业中心",
                            contentScale = ContentScale.FillBounds,
                            alignment = Alignment.Center
                        )
                        // The weighted spacer pushes the search icon to the end of the row.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                        )

                        Image(
                            painter = painterResource(id = R.mipmap.icon_search),
                            contentDescription = "search",
                            Modifier
                                .padding(end = 18.dp)
                                .height(18.dp)
                                .width(18.dp)
                                .clickable {
                                    // SearchNavigationAction returns a function, which is invoked
                                    // at once on each tap.
                                    SearchNavigationAction(appNavigator)()
                                }
                        )
                    }
                }
                // The search bar and the favourites entry sit under the logo row and hide with it.
                BottomBarContent(appNavigator, vm)(this@AnimatedVisibility)
                }
            }
        }

        // The filter gets the same flag that SiftStateEffect receives, so both read and write one
        // state.
        MajorFilter(vm, isOpenSelectFilterSheet)

        // Not logged in shows ToLogin. Logged in with hasSelectObject shows Result only while the
        // filter flag is true. Logged in without it shows ToEdit.
        if (!UserManager.isLoggedIn()) {
            ToLogin()
        } else {
            // A null user model counts as having no selection, which leads to ToEdit.
            val hasSelectObject = userModel?.hasSelectObject ?: false
            if (hasSelectObject) {
                if (isOpenSelectFilterSheet.value) {
                    Result()
                }
            } else {
                ToEdit()
            }
        }

        Divider(
            modifier = Modifier
                .padding(start = 7.dp)
                .height(height = 1.dp)
                .fillMaxWidth(),
            color = Color(0xFFF5F6FA)
        )
        // Inside run, this@run is totalHits, so the row appears only when both the page and
        // totalHits are non-null. The value is converted with toInt() before it is displayed.
        page?.totalHits?.run {
            //共XXX个专业
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Weight 1F in the 40 dp column leaves room for the 1 dp divider below, so the row
                // gets 39 dp.
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .padding(start = 18.dp),
                        text = buildAnnotatedString {
                            append("共 ")
                            withStyle(SpanStyle(color = AppTheme.refreshTextStyle().highlight())) {
                                append("${this@run.toInt()}")
                            }
                            append(" 个专业")
                        },
                        color = AppTheme.refreshTextStyle().textSecondary(),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )

                    //对比功能
                    Row(
                        modifier = Modifier
                            .padding(end = 18.dp)
                            // Turns compare mode on. While it is on, the icon and label turn grey
                            // and the bottom action bar is shown.
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null,
                                onClick = StartCompareAction(openSelectCompareSheet)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon tint and the label colour use the same compare-mode condition,
                        // so they always change together.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_compare),
                            "对比",
                            Modifier
                                .size(size = 16.dp),
                            tint = Color(if (openSelectCompareSheet.value) 0xFFD7D7D7 else 0xFF333333)
                        )
                        Text(
                            text = "对比",
                            color = Color(if (openSelectCompareSheet.value) 0xFFD7D7D7 else 0xFF333333),
                            fontSize = 12.sp
                        )
                    }
                }
                Divider(
                    color = AppTheme.refreshTextStyle().divider(),
                    thickness = 1.dp
                )
            }

        }
        // Weight 1f gives this box all the height left between the header rows and the compare
        // bar.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.refreshTextStyle().pageBackground()),
            contentAlignment = Alignment.BottomCenter
        ) {
            if (refreshing) {
                // This writes state during composition so the header is forced visible for the
                // whole refresh.
                isBottomBarVisible.value = true
            }
            // A non-empty list is always shown, even during a refresh or after an error. An empty
            // list shows loading while refreshing, a retry page on Error that reloads with the
            // current searchParams, a no-data page on NoData, and nothing otherwise.
            if (pageInfoList.isEmpty()) {
                if (refreshing) {
                    SchoolPageLoading()
                } else if (pageStatus == PageStatus.Error) {
                    ErrorPage {
                        vm.refresh(vm.searchParams)
                    }
                } else if (pageStatus == PageStatus.NoData) {
                    NoDataPage("暂无符合条件的专业", 2131231159)
                }
            } else {
                MajorList(pageInfoList, vm, openSelectCompareSheet, listState)
            }
        }
        // 已选对比专业的底部操作栏
        if (openSelectCompareSheet.value) {
            // The empty click handler with no indication absorbs taps on the bar's blank areas.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color(0xFFF3F6FF))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // The sheet's cancel closes compare mode; the selected majors are
                            // handed over with the navigator.
                            ShowCompareSheetAction(vm, appWidget, appNavigator, openSelectCompareSheet)()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .padding(start = 18.dp, end = 4.dp),
                        text = buildAnnotatedString {
                            append("已选 ")
                            withStyle(SpanStyle(color = Color(0xFF114EFF))) {
                                // The count is read from vm.selectedMajors on every composition of
                                // this bar.
                                append("${vm.selectedMajors.size}")
                            }
                            // The "/3" is fixed text. Only the count before it comes from
                            // vm.selectedMajors.
                            append("/3 个专业")
                        },
                        color = AppTheme.refreshTextStyle().textPrimary(),
                        fontSize = 12.sp
                    )
                    Image(
                        painter = painterResource(id = 2131689480),
                        contentDescription = "展开已选专业"
                    )
                }
                Row {
                    Box(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .width(76.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color.White)
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null,
                                onClick = CancelCompareAction(openSelectCompareSheet)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            modifier = Modifier
                                .padding(bottom = 1.dp),
                            color = AppTheme.refreshTextStyle().textPrimary(),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // The background colour and the click guard use the same size > 0 test, so the
                    // button looks disabled exactly when a tap on it does nothing.
                    Box(
                        modifier = Modifier
                            .padding(end = 18.dp)
                            .width(76.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(if (vm.selectedMajors.size > 0) AppTheme.refreshTextStyle().buttonEnabled() else AppTheme.refreshTextStyle().buttonDisabled())
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // With no majors selected, the tap is ignored.
                                if (vm.selectedMajors.size > 0) {
                                    NavigateCompareAction(vm, appNavigator)()
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "去对比",
                            modifier = Modifier
                                .padding(bottom = 1.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    // 返回顶部按钮
    if (isShowBottomBg) {
        // A 56 dp bottom padding, equal to the compare bar's height, keeps the button above that
        // bar when it is shown.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomEnd
        ) {
            Image(
                painter = painterResource(id = 2131689484),
                contentDescription = "返回顶部",
                modifier = Modifier
                    .padding(end = 18.dp, bottom = 56.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        // The scroll is launched on the remembered scope. The header is made
                        // visible right away, without waiting for the scroll to finish.
                        scope.launch {
                            listState.scrollToItem(0)
                        }
                        isBottomBarVisible.value = true
                    }
            )
        }
    }
}
