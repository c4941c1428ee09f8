/*
 * Renders a two-part subject picker: a row of two required subjects, where exactly one stays
 * chosen, and a fixed grid of four optional subjects that can be toggled. Every selection state
 * lives in each Subject's isSelect flag. The picker keeps the package-level selectedCount in step
 * with those flags by recounting both lists on each composition and after each optional tap. After
 * each change it calls the shared ScoreCollectVM so the rest of the screen can revalidate. The
 * required row also tracks which subject is current in remembered state, so a new tap can clear
 * the old one.
 */
package com.netease.daxue.compose.recommendUniversity.subjectSelectView

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.core.util.ToastUtils
import com.netease.daxue.compose.recommendUniversity.ScoreCollectVM
import com.netease.daxue.model.Subject
import theme.AppTheme

// Number of selected subjects across the required and optional lists: the package-level
// selectedCount (SubjectSelect3.kt).

@SuppressLint("KtWarning")

@Composable
fun SubjectSelect2(
    requireList: List<Subject?>,
    optionList: List<Subject?>,
    modifier: Modifier
) {
    // Recounts before drawing, so the count includes a required choice made by the last tap. That
    // tap never touches selectedCount itself.
    updateSelectedCount(requireList, optionList)
    val focusManager = LocalFocusManager.current
    // Holds the required subject that is chosen now, or null before any is chosen. Taps on the
    // required row compare against it and clear it.
    val mCurrentOption = remember { mutableStateOf<Subject?>(null) }
    // A fixed key asks the owner's ViewModelStore for one named instance, so callers using the
    // same owner and key share this ViewModel. With no owner in the composition, the call fails at
    // once instead of building a second instance.
    val mVM: ScoreCollectVM = LocalViewModelStoreOwner.current?.let {
        viewModel(
            modelClass = ScoreCollectVM::class.java,
            viewModelStoreOwner = it,
            key = "ScoreCollectVM"
        )
    } ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")


    // The layout places the title row at the top. The required label sits below it, with its grid
    // to the right and matching the label's top and bottom. The optional label and its grid sit
    // under those.
    ConstraintLayout(modifier = modifier) {

        val (
            vTitle,
            titleCountRef,
            vMustTip,
            vMustSelector,
            vOptionTip,
            optionListRef
        ) = createRefs()

        Text(
            modifier = Modifier.constrainAs(vTitle) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            text = "选科",
            color = AppTheme.refreshTextStyle.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            modifier = Modifier.constrainAs(titleCountRef) {
                // The subtitle spans from 3dp after the title to 3dp before the parent's end. Its
                // bottom sits 1dp above the title's bottom, so the smaller text lines up low
                // beside it.
                start.linkTo(vTitle.end, margin = 3.dp)
                end.linkTo(parent.end, margin = 3.dp)
                width = Dimension.fillToConstraints
                bottom.linkTo(vTitle.bottom, margin = 1.dp)
            },
            text = "(3+1+2模式，物理历史2选1，剩余4选2)",
            color = AppTheme.refreshTextStyle.textSecondary,
            fontSize = 12.sp
        )
        Text(
            text = "必选",
            modifier = Modifier.constrainAs(vMustTip) {
                start.linkTo(parent.start)
                top.linkTo(vTitle.bottom, margin = 30.dp)
                bottom.linkTo(vOptionTip.top, margin = 32.dp)
            },
            color = AppTheme.refreshTextStyle.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Two fixed columns with one row of two chips. The vertical constraints to the label
        // centre the row on the label.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.constrainAs(vMustSelector) {
                start.linkTo(vMustTip.end, margin = 14.dp)
                top.linkTo(vMustTip.top)
                bottom.linkTo(vMustTip.bottom)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            },
        ) {
            // The row always draws two items, so requireList must hold at least two entries; fewer
            // makes the index lookup throw.
            items(2) { idx ->
                val model: Subject? = requireList[idx]
                val isSelected = model?.isSelect?.value ?: false
                // A selected entry seen while drawing becomes the current option. This way a flag
                // set elsewhere is still cleared by the next tap.
                if (isSelected) mCurrentOption.value = model
                Text(
                    text = model?.subjectName ?: "",
                    color = if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(20.dp))
                        .border(
                            border = BorderStroke(
                                if (isSelected) 1.dp else 0.dp,
                                if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.neutral,
                            ), shape = RoundedCornerShape(20.dp)
                        )
                        .background(
                            if (isSelected) AppTheme.refreshTextStyle.selectedBackground
                            else AppTheme.refreshTextStyle.neutral
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Takes focus off any focused field before changing the selection.
                            focusManager.clearFocus()
                            // Tapping the current subject does nothing, so once one is chosen the
                            // row can't return to none. It always holds exactly one.
                            if (model == mCurrentOption.value) return@clickable
                            // Sets the new flag before clearing the old one. When nothing was
                            // current yet, the old step is skipped by the null checks and only the
                            // new one is set.
                            model?.isSelect?.value = true
                            mCurrentOption.value?.isSelect?.value = false
                            mCurrentOption.value = model
                            // The required change goes straight to validation; the count is
                            // refreshed by the recount at the top on the next composition.
                            mVM.validateInput()
                        }
                        .padding(top = 11.dp, bottom = 13.dp)

                )
            }
        }
        Text(
            text = "任选",
            modifier = Modifier.constrainAs(vOptionTip) {
                start.linkTo(vMustTip.start)
                top.linkTo(vMustTip.bottom, margin = 32.dp)
            },
            color = AppTheme.refreshTextStyle.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Four chips in two columns form two rows. Their size comes from the content and is not
        // scrolled.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.constrainAs(optionListRef) {
                start.linkTo(vOptionTip.end, margin = 14.dp)
                top.linkTo(vMustSelector.bottom, margin = 10.dp)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom, margin = 10.dp)
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            },
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false,
        ) {
            // The grid always draws four items, so optionList must hold at least four entries or
            // the lookup throws.
            items(4) { idx ->
                val model: Subject? = optionList[idx]
                val isSelected = model?.isSelect?.value ?: false
                Text(
                    text = model?.subjectName ?: "",
                    color = if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(20.dp))
                        .border(
                            border = BorderStroke(
                                if (isSelected) 1.dp else 0.dp,
                                if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.neutral,
                            ), shape = RoundedCornerShape(20.dp)
                        )
                        .background(
                            if (isSelected) AppTheme.refreshTextStyle.selectedBackground
                            else AppTheme.refreshTextStyle.neutral
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            focusManager.clearFocus()
                            // A selected chip is always let go; only selecting a new one is
                            // limited.
                            if (model?.isSelect?.value == true) {
                                model.isSelect.value = false
                                selectedCount.value = selectedCount.value - 1
                            } else {
                                // At most three subjects may be selected at once
                                if (selectedCount.value >= 3) {
                                    ToastUtils.showToast("请先取消一门已选择的科目")
                                } else {
                                    model?.isSelect?.value = true
                                    selectedCount.value = selectedCount.value + 1
                                }
                            }
                            // Recounts from the flags after the increment or decrement. The shared
                            // count then matches both lists even if a flag was null and the step
                            // above changed nothing.
                            updateSelectedCount(requireList, optionList)
                            // Passes the required list along after the optional change, then asks
                            // for validation with the new selection.
                            mVM.updateDirectionList(requireList)
                            mVM.validateInput()
                        }
                        .padding(top = 12.dp, bottom = 12.dp)
                )
            }
        }
    }
}

/**
 * This counts each entry whose isSelect is true in either list and writes the count once (it runs
 * during composition: counting up in the state itself would read and rewrite it each time and make
 * every frame recompose). Null entries and null flags are skipped, so empty lists give zero.
 */
fun updateSelectedCount(list: List<Subject?>, list1: List<Subject?>) {
    // For example, one required and two optional flags set true give 1 + 2 = 3.
    selectedCount.value = list.count { it?.isSelect?.value == true } + list1.count { it?.isSelect?.value == true }
}
