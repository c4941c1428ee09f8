/*
 * Shows a bottom sheet over a dimmed full-screen mask where the user picks an exam province from a
 * three-column grid. Tapping the mask or the bottom arrow row closes the sheet by setting the
 * caller's isProvinceSelectOpen flag to false. Each grid cell reads its province's own isSelect
 * state, and a local mCurrentOption remembers the province currently marked as selected. Tapping a
 * different province launches subjectInfoCoroutine with the shared ScoreCollectVM on an
 * IO-dispatcher scope. Only that call's onSuccess callback moves the selection, revalidates the
 * view model's input and closes the sheet.
 */
package com.netease.daxue.compose.recommendUniversity.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.R
import com.netease.daxue.compose.recommendUniversity.ScoreCollectVM
import com.netease.daxue.compose.recommendUniversity.subjectInfoCoroutine
import com.netease.daxue.model.ProvinceInfo
import com.netease.daxue.model.SubjectRequestModel
import theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When model or its provinceInfoList is null, the grid has no cells, but the title, divider and
 * close row still render. isProvinceSelectOpen belongs to the caller, and this composable only
 * ever sets it to false.
 */
@Composable
fun ProvinceSelectorBottom(
    model: SubjectRequestModel?,
    isProvinceSelectOpen: MutableState<Boolean>,
) {
    // Starts as null and is filled in while grid cells compose. It lets a repeat tap on the
    // current province be ignored, and lets the previously selected province be unmarked once a
    // new one succeeds.
    val mCurrentOption = remember { mutableStateOf<ProvinceInfo?>(null) }
    // The key makes this composable get the ScoreCollectVM stored under "ScoreCollectVM" in the
    // current ViewModelStoreOwner, so it shares the instance that other lookups with the same key
    // in that owner receive.
    val viewModel = viewModel<ScoreCollectVM>(key = "ScoreCollectVM")
    // A tap on the mask closes the sheet. Setting indication = null suppresses the ripple, and
    // BottomCenter alignment pins the sheet to the bottom edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.maskBackground)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { isProvinceSelectOpen.value = false },
        contentAlignment = Alignment.BottomCenter
    ) {
        // The sheet takes the lower 80% of the screen height and has rounded top corners only.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8F)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(AppTheme.colors.background)
        ) {
            // The refs chain vertically. The title sits at the top and the close row at the bottom
            // with a fixed 55.dp height. The divider sits directly on the close row, and the grid
            // fills the space between the title and the divider, leaving a 6.dp gap above the
            // divider.
            val (conTitle, conTable, divide, clBottom) = createRefs()
            Text(
                modifier = Modifier
                    .padding(top = 18.dp)
                    .constrainAs(conTitle) {
                        width = Dimension.wrapContent
                        height = Dimension.fillToConstraints
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                text = "选择高考省份",
                color = AppTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )

            // With height set to fillToConstraints, the grid scrolls within the space left between
            // the title and the divider instead of pushing the divider and close row off the
            // sheet.
            LazyVerticalGrid(
                modifier = Modifier
                    .padding(start = 18.dp, top = 18.dp, end = 18.dp)
                    .constrainAs(conTable) {
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                        top.linkTo(conTitle.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(divide.top, 6.dp)
                    },
                columns = GridCells.Fixed(3),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                model?.provinceInfoList?.let { provinceInfoList ->
                    items(provinceInfoList.size) { index ->
                        provinceInfoList[index]?.let { provinceInfo ->
                            if (provinceInfo.isSelect.value) mCurrentOption.value = provinceInfo
                            // Reading through the delegate subscribes this cell to the State, so
                            // it recomposes with the new border, background, icon and text colour
                            // when the flag flips.
                            val isSelect by provinceInfo.isSelect
                            val modifier = Modifier.fillMaxWidth().wrapContentHeight().clip(RoundedCornerShape(20.dp))
                            Row(
                                modifier = modifier
                                    .border(
                                        if (isSelect) 1.dp else 0.dp,
                                        if (isSelect) AppTheme.colors.primary else AppTheme.colors.secondaryBackground,
                                        RoundedCornerShape(20.dp)
                                    )
                                    .background(if (isSelect) AppTheme.colors.background else AppTheme.colors.secondaryBackground)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        // Tapping the province that is already current does
                                        // nothing, so no request is sent for it.
                                        if (provinceInfo == mCurrentOption.value) return@clickable
                                        // The coroutine runs in a fresh CoroutineScope that is not
                                        // tied to the composition, so the request keeps running
                                        // even if the sheet is closed by another tap in the
                                        // meantime.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            // A null provinceCode is sent as an empty string.
                                            // Selection changes happen only inside onSuccess. The
                                            // new province is marked before the old one is
                                            // cleared, and the clearing has to read mCurrentOption
                                            // before it is replaced. For example, when switching
                                            // from A to B, B is set true, A is set false, and then
                                            // mCurrentOption becomes B.
                                            subjectInfoCoroutine(
                                                provinceCode = provinceInfo.provinceCode ?: "",
                                                vm = viewModel,
                                                onSuccess = {
                                                    provinceInfo.isSelect.value = true
                                                    mCurrentOption.value?.isSelect?.value = false
                                                    mCurrentOption.value = provinceInfo
                                                    viewModel.validateInput()
                                                    isProvinceSelectOpen.value = false
                                                },
                                            )
                                        }

                                    }
                                    .padding(
                                        start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp,
                                    ),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The check icon appears only on the selected cell, placed to the
                                // left of the province name.
                                if (isSelect) Image(
                                    painterResource(id = R.mipmap.ic_select_true),
                                    contentDescription = "定位"
                                )
                                Text(
                                    text = provinceInfo.provinceName ?: "",
                                    textAlign = TextAlign.Center,
                                    color = if (isSelect) AppTheme.colors.primary else AppTheme.colors.textPrimary,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                }
            }

            // The divider's 0.3.dp thickness comes from the height modifier, while the constraint
            // wraps content and links its bottom to the top of the close row.
            Divider(
                modifier = Modifier
                    .height(0.3.dp)
                    .background(AppTheme.colors.divider)
                    .constrainAs(divide) {
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(clBottom.top)

                    })

            // The whole 55.dp bottom bar is a tap target that closes the sheet, just like the
            // mask, with no ripple.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { isProvinceSelectOpen.value = false }
                    .constrainAs(clBottom) {
                        width = Dimension.fillToConstraints
                        height = Dimension.value(55.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(painterResource(id = R.mipmap.ic_back), contentDescription = "收起")
            }
        }
    }
}
