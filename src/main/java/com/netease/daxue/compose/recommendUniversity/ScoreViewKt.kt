/*
 * Renders a white rounded card that shows the given province, subject and score as read-only rows,
 * followed by a wrapping set of admission-batch chips built from the request's directionList. The
 * chip selection lives in three places that are kept in step: each BatchLineInfoModel's isSelect
 * flag, the locally remembered mCurrentOption, and request.batch. During composition the local
 * state is pulled from whichever entries carry isSelect. A tap pushes the new choice into all
 * three and then asks the shared ScoreCollectVM to re-validate.
 */
package com.netease.daxue.compose.recommendUniversity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.model.BatchLineInfoModel
import com.netease.daxue.model.SubjectRequestModel
import theme.AppTheme

/**
 * The province, subject and score strings are shown exactly as passed. When request or its
 * directionList is null, no chips are drawn and the batch description stays empty.
 */
@Composable
fun ScoreView(
    province: String,
    subject: String,
    score: String,
    request: SubjectRequestModel?,
    modifier: Modifier = Modifier
) {
    // This is captured here so a chip tap can drop focus from whatever element currently holds it,
    // such as a text field elsewhere on the screen.
    val focusManager = LocalFocusManager.current

    // Holds the batch currently treated as selected. It starts as null and survives recomposition,
    // but is not saved across configuration changes. Both the description text and the tap
    // handler's duplicate check read it.
    val mCurrentOption = remember {
        mutableStateOf<BatchLineInfoModel?>(null)
    }

    // Because the lookup is keyed, any other caller in the same ViewModelStoreOwner that asks for
    // this key gets this same instance. That is how validateInput here reaches shared state.
    val mVM: ScoreCollectVM = viewModel(key = "ScoreCollectVM")
    val colors = AppTheme.refreshTextStyle

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The label's weight(1f) takes all the spare width, which pushes the icon and the province
        // text to the right edge. The next two rows use the same pattern.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "高考省份",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 15.dp, bottom = 15.dp),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Image(
                painter = painterResource(id = R.mipmap.ic_location),
                contentDescription = "定位"
            )
            Text(
                text = province,
                color = colors.textPrimary,
                fontSize = 12.sp
            )
        }
        // The divider's height is 0.3dp and its colour comes from the theme's divider colour.
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .background(colors.divider)
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "选择学科",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 15.dp, bottom = 15.dp),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = subject,
                color = colors.textPrimary,
                fontSize = 12.sp
            )
        }
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .background(colors.divider)
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "考试分数",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 15.dp, bottom = 15.dp),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = score,
                color = colors.textPrimary,
                fontSize = 12.sp
            )
        }
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .background(colors.divider)
        )
        // This section holds the batch heading, the description of the selected batch, and the
        // chip list.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(bottom = 6.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
               Text(
                   text = "报考批次",
                   modifier = Modifier
                       .wrapContentHeight()
                       .padding(top = 16.dp),
                   color = colors.textPrimary,
                   fontSize = 15.sp,
                   fontWeight = FontWeight.Bold
               )
               // Shows the selected batch's batchLineDesc, or an empty string until some entry is
               // selected.
               Text(
                   modifier = Modifier
                       .wrapContentHeight()
                       .padding(top = 16.dp),
                   text = mCurrentOption.value?.batchLineDesc ?: "",
                   color = colors.textHighlight,
                   fontSize = 12.sp,
                   fontWeight = FontWeight.Bold
               )
            }
            // The chips wrap onto new lines as needed. heightIn caps the whole block at 240dp.
            FlowRow(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .heightIn(max = 240.dp)
                    .padding(top = 16.dp),
            ) {
                // A null entry still produces a chip, with an empty name and the unselected style.
                request?.directionList?.forEach { direction ->
                    val isSelected = direction?.isSelect == true
                    // Keep the current option in sync with the model's selection
                    if (isSelected) {
                        // This writes state during composition. If several entries have isSelect
                        // set, the last one in the list wins. For example, with A and C flagged,
                        // mCurrentOption ends as C, yet both chips draw in the selected style.
                        mCurrentOption.value = direction
                    }
                    // This gives each chip its own interaction source, remembered by call position
                    // within the loop. Passing indication = null below means a tap shows no
                    // ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The bottom padding sits outside the clip and acts as the gap between rows.
                    // Unselected chips get a 0dp border in the background colour, so selecting one
                    // only adds a 1dp primary outline. The inner padding comes after clickable, so
                    // the whole padded pill is the tap target.
                    Text(
                        text = direction?.batchName ?: "",
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .sizeIn(minWidth = 100.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .border(
                                BorderStroke(
                                    if (isSelected) 1.dp else 0.dp,
                                    if (isSelected) colors.primary else colors.optionBackground
                                ),
                                RoundedCornerShape(20.dp)
                            )
                            .background(if (isSelected) colors.primaryBackground else colors.optionBackground)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    focusManager.clearFocus()
                                    if (direction == mCurrentOption.value) {
                                        // Tapping the chip that is already current only clears
                                        // focus. Otherwise the steps run in a fixed order: flag
                                        // the new entry, unflag the old one, store it in
                                        // request.batch, update mCurrentOption, then validate. For
                                        // example, going from A to B sets B.isSelect = true,
                                        // A.isSelect = false, and batch = B. Chips exist only when
                                        // request is non-null, so the !! on request is reached
                                        // only with a non-null value.
                                        return@clickable
                                    }
                                    direction?.isSelect = true
                                    mCurrentOption.value?.isSelect = false
                                    request!!.batch.value = direction
                                    mCurrentOption.value = direction
                                    mVM.validateInput()
                                }
                            )
                            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
                        color = if (isSelected) colors.primary else colors.textPrimary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        )
                }
            }
        }
    }
}
