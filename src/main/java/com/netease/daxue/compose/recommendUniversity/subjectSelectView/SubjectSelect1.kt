/*
 * Shows a bold title and a mode hint above a non-scrolling two-column grid of subject chips, from
 * which one subject can be picked at a time. Each Subject carries its own isSelect state, and a
 * remembered mCurrentOption points at the subject currently chosen. While the grid composes, any
 * item already marked selected is copied into mCurrentOption. A tap moves the mark from the old
 * subject to the new one, then hands the whole list to the shared ScoreCollectVM and asks it to
 * validate.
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
import androidx.compose.material.b_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.compose.recommendUniversity.ScoreCollectVM
import com.netease.daxue.model.Subject
import theme.AppTheme

@SuppressLint("KtWarning")
@Composable
fun SubjectSelect1(
    requireList: List<Subject>,
    modifier: Modifier
) {
    val focusManager = LocalFocusManager.current
    val mCurrentOption = remember {
        mutableStateOf<Subject?>(null)
    }
    // The fixed key makes viewModel return the same ScoreCollectVM for every caller using this key
    // under the same owner, so selections made here reach that shared model.
    val mVM: ScoreCollectVM = viewModel(key = "ScoreCollectVM")
    ConstraintLayout(modifier = modifier) {
        val (vTitle, hint, vSelector) = createRefs()


        //title
        Text(
            modifier = Modifier
                .constrainAs(vTitle) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // The title's bottom and the selector's top are linked to each other with the
                    // same 15dp gap, so changing one margin without the other shifts the layout.
                    bottom.linkTo(vSelector.top, 15.dp)
                }, text = "选科",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = AppTheme.refreshTextStyle.textPrimary,

            )

        //hint
        Text(
            modifier = Modifier
                .constrainAs(hint) {
                    start.linkTo(vTitle.end, 2.dp)
                    bottom.linkTo(vTitle.bottom, 2.dp)

                }, text = "(3+文综/理综模式)",
            fontSize = 12.sp,
            color = AppTheme.refreshTextStyle.textSecondary,

            )


        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .constrainAs(vSelector) {
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(vTitle.bottom, 15.dp)
                }
                .padding(bottom = 10.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false,
        ) {

            // Items are built by index over requireList. With an empty list no chips appear and
            // mCurrentOption stays null.
            items(requireList.size) { index ->
                val model = requireList[index]
                // A missing isSelect is treated as unselected.
                val isSelected = model?.isSelect?.value ?: false
                if (isSelected) {
                    // This write happens during composition. If items 0 and 2 both start out
                    // selected, item 2 is composed last and ends up as the current option.
                    mCurrentOption.value = model
                }
                Text(

                    text = model?.subjectName ?: "",
                    color = if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = b_2.a(20f, Modifier.fillMaxWidth().wrapContentHeight())
                        .border(
                            BorderStroke(
                                width = if (isSelected) {
                                    1.dp
                                } else {
                                    // Unselected chips get a zero-width border, so only the
                                    // selected chip shows an outline.
                                    0.dp
                                },
                                color = if (isSelected) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.unselected
                            ),
                            RoundedCornerShape(20.dp)
                        )
                        .background(
                            color = if (isSelected)
                                AppTheme.refreshTextStyle.primaryBackground
                            else
                                AppTheme.refreshTextStyle.unselected
                        )
                        .clickable(interactionSource = remember {
                            // The interaction source is remembered for each item, and a null
                            // indication removes the press ripple.
                            MutableInteractionSource()
                        }, indication = null) {
                            focusManager.clearFocus()
                            // Tapping the subject that is already current does nothing. It is not
                            // deselected and the view model is not called.
                            if (model == mCurrentOption.value) {
                                return@clickable
                            }
                            // The new subject is marked before the old one is cleared. With A
                            // current and B tapped, B becomes true, A becomes false, and the
                            // current option becomes B. When nothing was current yet, only B is
                            // marked.
                            model?.isSelect?.value = true
                            mCurrentOption.value?.isSelect?.value = false
                            mCurrentOption.value = model
                            // The list passed here already carries the updated flags, and
                            // validateInput runs only after the view model has received it.
                            mVM.updateDirectionList(requireList)
                            mVM.validateInput()
                        }
                        .padding(top = 11.dp, bottom = 13.dp)
                )
            }
        }
    }
}
