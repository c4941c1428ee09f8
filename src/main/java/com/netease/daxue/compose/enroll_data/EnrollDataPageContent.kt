/*
 * Draws the enrollment-data page: a full-width header image, a back button with a centered title,
 * a rounded search bar, a filter row, four sort options and a result area. All state is hoisted.
 * The caller passes the search text, the sort and sort-name states, the school list, the loading
 * and page-status states, and the view model. This function only reads that state, or writes to it
 * from click and text callbacks. Typed text reaches the view model only through its searchParams
 * "name" entry. The result area chooses loading, error, no-data or list content from the list and
 * the page status.
 */
package com.netease.daxue.compose.enroll_data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.NoTitleBar
import com.netease.daxue.compose.main.main_school.SchoolFilter
import com.netease.daxue.compose.main.main_school.SchoolVM
import com.netease.daxue.compose.main.main_school.SchoolPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.model.School
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme

/**
 * As a BoxScope extension it must be called inside a Box. The header image and the Column are both
 * children of that Box, so the Column, emitted second, is drawn over the image.
 */
@Composable
fun BoxScope.EnrollDataPageContent(
    navigation: AppNavigator,
    searchText: MutableState<String>,
    vm: EnrollDataSchoolVM,
    focusManager: FocusManager,
    loading: State<Boolean>,
    sort: MutableState<Int>,
    currentName: MutableState<String>,
    list: SnapshotStateList<School>,
    searchVisible: MutableState<Boolean>,
    pageStatus: State<PageStatus>,
){
    // One theme object supplies every color here, including the cursor brush, the divider and the
    // result-area background as well as the text colors.
    val colors = AppTheme.refreshTextStyle
    // FillWidth scales the image to the full width and keeps its aspect ratio, so its height
    // follows the width.
    Image(
        painter = painterResource(id = R.mipmap.enroll_data_school_top_bg),
        contentDescription = "背景",
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )

    Column(modifier = Modifier.fillMaxSize()) {
        NoTitleBar()
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 18.dp, top = 8.dp, end = 18.dp
                )
        ) {
            val (imageBack, textTitle) = createRefs()
            Image(
                painter = painterResource(id = R.mipmap.ic_back),
                contentDescription = "返回",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // indication is null, so the tap shows no ripple; it only asks the
                        // navigator to go back.
                        navigation.goBack()
                    }
                    .constrainAs(imageBack) {
                        start.linkTo(parent.start)
                    }
            )
            Text(
                text = "招录数据",
                modifier = Modifier.constrainAs(textTitle) {
                    // Linking both start and end to the parent centers the title across the full
                    // width, whatever the back icon's width.
                    start.linkTo(
                        parent.start
                    )
                    end.linkTo(parent.end)
                },
                color = colors.titleText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 38.dp, top = 34.dp, end = 38.dp)
            ) {
                // weight(1f) makes the search bar take all the row width left after the 38dp side
                // paddings.
                Surface(
                    modifier = Modifier
                        .height(36.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .weight(1f),
                    shape = RoundedCornerShape(25.dp)
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.mipmap.icon_search),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 13.dp)
                                .size(16.dp)
                        )
                        BasicTextField(
                            value = searchText.value,
                            onValueChange = {
                                // search text is limited to 20 characters
                                searchText.value = it.take(20)
                                if (searchText.value.isEmpty()){
                                    // Emptying the field is the one edit that reaches the view
                                    // model: the name parameter is reset without tapping search.
                                    // Any other edit stays only in searchText until the search
                                    // button is tapped.
                                    searchText.value = ""
                                    vm.searchParams["name"] = searchText.value
                                }
                            },
                            modifier = Modifier
                                .padding(start = 5.dp, bottom = 1.dp)
                                .weight(1f),
                            textStyle = TextStyle(color = colors.inputText, fontSize = 12.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(colors.primary),
                            decorationBox = { innerTextField ->
                                Box {
                                    // The hint shows only while the field is empty; innerTextField
                                    // is drawn after it, in the same Box, so the cursor sits over
                                    // the hint.
                                    if (searchText.value.isEmpty()) {
                                        Text("搜索你感兴趣的大学", color = colors.hintText, fontSize = 12.sp)
                                    }
                                    innerTextField()
                                }
                            }
                        )
                        // The clear icon and the search button appear only when the text has a
                        // non-whitespace character, so a field holding only spaces shows neither.
                        if (searchText.value.isNotBlank()) {
                            // clickable comes before padding, so the padding lies inside the tap
                            // target: the 16dp icon responds across about 44 by 36 dp.
                            Image(
                                painter = painterResource(id = R.mipmap.ic_clear),
                                contentDescription = "清空",
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Clearing resets both the field and the view model's name
                                        // parameter in one tap, without waiting for a search.
                                        searchText.value = ""
                                        vm.searchParams["name"] = searchText.value
                                    }
                                    .padding(start = 10.dp, top = 10.dp, end = 18.dp, bottom = 10.dp)
                                    .size(16.dp)
                            )
                            Box(
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(49.dp, 28.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(Color.Black)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // The stored keyword is trimmed, so " abc " is saved as
                                        // "abc". Clearing focus afterwards ends editing of the
                                        // field.
                                        vm.searchParams["name"] =
                                            if (searchText.value.isNotEmpty()) searchText.value.trim() else ""
                                        focusManager.clearFocus()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // While loading is true the button shows a 15dp spinner instead of
                                // its label; the box keeps its 49 by 28 dp size either way.
                                if (loading.value) {
                                    LoadingProgressView(
                                        modifier = Modifier.size(15.dp),
                                        strokeWidth = 2.dp,
                                        color = colors.titleText
                                    )
                                } else {
                                    Text(text = "搜索", color = colors.titleText, fontSize = 12.sp)
                                }
                            }
                        }

                    }
                }
            }

            // The white panel with rounded top corners holds the filters, the sort row and the
            // results.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.White)
            ) {
                // SchoolFilter receives the same view model that backs the list below.
                SchoolFilter(mVM = vm)
                Divider(color = colors.divider)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // All four OrderItem calls share the caller's sort and currentName states,
                    // each with an equal share of the row width. The caller starts currentName at
                    // the first label here.
                    OrderItem(sort, "综合排序", currentName, vm, Modifier.weight(1F))
                    OrderItem(sort, "最低分", currentName, vm, Modifier.weight(1F))
                    OrderItem(sort, "最低位次", currentName, vm, Modifier.weight(1F))
                    OrderItem(sort, "招生数", currentName, vm, Modifier.weight(1F))
                }
                // weight(1f) gives the result area all the panel height left below the sort row.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(colors.pageBackground),
                    contentAlignment = Alignment.BottomCenter,
                ){
                    // Each composition while loading is true sets searchVisible back to true;
                    // nothing else in this function reads it.
                    if (loading.value){
                        searchVisible.value = true
                    }
                    // With an empty list the order is: loading shows the skeleton, then Error
                    // shows a retry page, then NoData shows a message. Any other status with an
                    // empty list shows nothing.
                    if (list.isEmpty()){
                        if (loading.value) {
                            SchoolPageLoading()
                        } else if (pageStatus.value == PageStatus.Error) {
                            ErrorPage(onClick = {
                                SchoolVM.reloadSchools(vm)
                            })
                        } else if (pageStatus.value == PageStatus.NoData) {
                            // This reads the last submitted name parameter, not the text now in
                            // the field, so the message names the keyword that gave the empty
                            // result. With no keyword it falls back to the generic no-match text.
                            val text = vm.searchParams["name"]
                            NoDataPage(
                                if (text.isNullOrEmpty()) "暂无符合条件的院校" else "未找到含有\"${text}\"的大学\n换个关键词试试吧",
                                2131231158
                            )
                        }
                    } else{
                        // A non-empty list is shown even while loading is true, so the skeleton
                        // appears only when the list is empty.
                        EnrollDataSchoolList(mList = list, mVM = vm)
                    }
                }
            }
        }
    }
}
