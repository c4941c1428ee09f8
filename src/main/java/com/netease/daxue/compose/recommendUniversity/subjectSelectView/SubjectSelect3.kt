/*
 * Renders the subject choices as a three-column grid that does not scroll, and lets the user pick
 * at most three of them. Each Subject's isSelect state holds whether it is picked. The top-level
 * selectedCount holds how many are picked and is recounted on every composition of SubjectSelect3
 * and after each tap. A tap clears focus, then either shows a toast or toggles the subject and
 * asks ScoreCollectVM to revalidate, and only then recounts.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.core.util.ToastUtils
import com.netease.daxue.compose.recommendUniversity.ScoreCollectVM
import com.netease.daxue.model.Subject
import theme.AppTheme

/**
 * 已选择的科目数量
 **/
val selectedCount = mutableStateOf(0)

/**
 * 选科
 * @param optionList 选择数组
 * @param isClick 为 true 时点击只提示先选择高考省份
 */
@Composable
fun SubjectSelect3(
    optionList: List<Subject?>,
    modifier: Modifier,
    isClick: Boolean,
) {
    // Recounts before drawing, so the three-subject limit uses the current selections even when
    // isSelect values were changed elsewhere.
    updateSelectedCount(optionList)
    ConstraintLayout(
        modifier = modifier
    ) {
        SubjectSelect3View(list = optionList, isClick = isClick, modifier = Modifier)
    }
}

/**
 * Each cell's colours and border come from the subject's isSelect state, and a tap is checked
 * against the shared selectedCount before isSelect is changed.
 */
@SuppressLint("KtWarning")
@Composable
fun SubjectSelect3View(list: List<Subject?>, isClick: Boolean, modifier: Modifier) {
    val focusManager = LocalFocusManager.current
    // The fixed key makes the nearest ViewModelStoreOwner return the same ScoreCollectVM to every
    // caller that uses this key.
    val scoreCollectVM: ScoreCollectVM = viewModel(key = "ScoreCollectVM")
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp), // 纵轴间距
        horizontalArrangement = Arrangement.spacedBy(8.dp), // 横轴间距
        userScrollEnabled = false, // 关闭滚动
        content = {
            items(list.size) {
                val option = list[it]
                // Reading isSelect here makes the cell recompose when that state changes. A null
                // option counts as not selected and shows an empty label.
                val select = option?.isSelect?.value == true
                val colors = AppTheme.colors
                Text(
                    text = option?.subjectName ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(20.dp)
                        .border(
                            border = BorderStroke(
                                width = if (select) 1.dp else 0.dp,
                                color = if (select) colors.primary else colors.cardBackground
                            ),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .background(if (select) colors.primaryBackground else colors.cardBackground)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null // 禁用默认的交互反馈
                        ) {
                            focusManager.clearFocus()
                            // When isClick is true, the doc comment says the user must first pick
                            // the exam province, so nothing is toggled and the recount at the end
                            // is skipped.
                            if (isClick) {
                                ToastUtils.showToast("请先选择高考省份")
                                return@clickable
                            }
                            // A selected subject can always be cleared, whatever the count, so the
                            // user can make room for another choice.
                            if (option?.isSelect?.value == true) {
                                option?.isSelect?.value = false
                                scoreCollectVM.validateInput()
                            } else {
                                // For example, with two picked, a third tap selects and the
                                // recount gives 3. A fourth tap then shows the toast and changes
                                // nothing.
                                if (selectedCount.value >= 3) {
                                    ToastUtils.showToast("请先取消一门已选择的科目")
                                } else {
                                    option?.isSelect?.value = true
                                    scoreCollectVM.validateInput()
                                }

                            }
                            // Runs after both branches, including a rejected fourth pick, so
                            // selectedCount reflects the toggle just made before the next tap is
                            // checked.
                            updateSelectedCount(list)
                        }
                        .padding(top = 11.dp, bottom = 13.dp),
                    fontSize = 15.sp,
                    color = if (select) colors.primary else colors.textColor,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

fun updateSelectedCount(list: List<Subject?>?) {
    // Counted first and written once, so the recount never adds to an old total and never reads
    // the state it writes during composition. A null list gives 0, and null entries are skipped.
    selectedCount.value = list?.count { it?.isSelect?.value == true } ?: 0
}
