/*
 * Builds a white rounded card where the user sets a province, picks subjects, types an exam score
 * and chooses a batch, with every choice kept in the mutable state fields of the passed
 * SubjectRequestModel. The province row only opens the selector, by setting isProvinceSelectOpen,
 * while the view model's subjectModel carries no updateCountLess. The subject area switches
 * between three selector composables on the province's gKPolicy. Each accepted score edit or batch
 * tap writes into the request and then calls validateInput on the shared ScoreCollectVM.
 */
package com.netease.daxue.compose.recommendUniversity

import android.annotation.SuppressLint

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.app.GkPolicy
import com.netease.daxue.compose.recommendUniversity.subjectSelectView.SubjectSelect1
import com.netease.daxue.compose.recommendUniversity.subjectSelectView.SubjectSelect2
import com.netease.daxue.compose.recommendUniversity.subjectSelectView.SubjectSelect3
import com.netease.daxue.model.BatchLineInfoModel
import com.netease.daxue.model.SubjectRequestModel

import theme.AppColors

/**
 * The card has four stacked sections split by thin dividers: the province row, the subject
 * selector, the score row and the batch chips.
 */
@SuppressLint("KtWarning")
@Composable
fun ScoreInputView(
    request: SubjectRequestModel?,
    isProvinceSelectOpen: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    // The focus manager lets taps outside the score field drop its focus, and lets a tap on the
    // score row move focus on.
    val focusManager = LocalFocusManager.current

    // Remembered across recompositions, this holds the batch shown as current; it starts null and
    // is filled either while drawing the chips or when a chip is tapped.
    val mCurrentOption = remember { mutableStateOf<BatchLineInfoModel?>(null) }

    // The fixed key makes every call with the same key under the same ViewModelStoreOwner share
    // one instance, so this card and its siblings work on the same request and validation.
    val mVM = viewModel<ScoreCollectVM>(key = "ScoreCollectVM")
    // Collecting the flow as state makes the card recompose whenever subjectModel emits; the value
    // may be null.
    val mData by mVM.subjectModel.collectAsState()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 10.dp)
    ) {

        Row(
            modifier = Modifier
                .clickable(interactionSource = remember { MutableInteractionSource() },
                    indication = null) {
                    // Clearing focus first takes the cursor out of the score field before anything
                    // else happens.
                    focusManager.clearFocus()
                    // Any non-null updateCountLess, zero included, locks the province, so the tap
                    // is ignored and the selector stays closed.
                    val updateCountLess = mData?.updateCountLess
                    if (updateCountLess != null) {
                        return@clickable
                    } else {
                        isProvinceSelectOpen.value = true
                    }

                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "高考省份",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 15.dp, bottom = 15.dp),
                color = AppColors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            // The location icon appears only once a province has been set on the request.
            if (request?.provinceInfo?.value != null) {
                Image(
                    painter = painterResource(R.mipmap.ic_location),
                    contentDescription = "定位"
                )
            }

            Text(
                text = request?.provinceInfo?.value?.provinceName ?: "请选择",
                fontSize = 15.sp,
                color = if (request?.provinceInfo?.value != null) {
                    AppColors.textPrimary
                } else {
                    AppColors.textHint
                }
            )

            // let returns Unit from Image, which is non-null, so the arrow after the elvis is
            // drawn only when mData or updateCountLess is null; otherwise a lock icon is drawn.
            mData?.updateCountLess?.let {
                Image(
                    painter = painterResource(R.mipmap.ic_lock), contentDescription = "省份",
                    modifier = Modifier.padding(start = 3.dp)
                )
            }?:Image(
                    painter = painterResource(R.mipmap.arrow_right1), contentDescription = "进入省份选择"
                )


        }

        Divider(
            color = AppColors.divider,
            thickness = 0.3f.dp
        )

        // This is null while no province is chosen, which sends the when below to its else branch.
        val data = request?.provinceInfo?.value

        // One modifier is shared by all selector variants, so each gets the same padding and a
        // 200dp height cap.
        val subjectModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 15.dp, bottom = 18.dp)
            .heightIn(max = 200.dp)

        // 选科
        when (data?.gKPolicy) {

            GkPolicy.GkPolicy1.type -> {
                // A non-null gKPolicy means data, and so request, was non-null, which is why the
                // non-null assertion holds in these three branches.
                SubjectSelect1(request!!.requireList, modifier = subjectModifier)
            }
            GkPolicy.GkPolicy2.type -> {
                SubjectSelect2(
                    request!!.requireList, request.optionList,
                    modifier = subjectModifier
                )
            }
            GkPolicy.GkPolicy4.type -> {
                SubjectSelect3(
                    request!!.optionList, isClick = request.provinceInfo.value == null,
                    modifier = subjectModifier
                )
            }
            else -> {

                // The else branch covers both a missing province and an unmatched policy; a null
                // request falls back to an empty option list, and isClick is true exactly when no
                // province is set.
                SubjectSelect3(
                    request?.optionList ?: arrayListOf(), isClick = request?.provinceInfo?.value == null,
                    modifier = subjectModifier
                )
            }
        }

        //分割线
        Divider(
            color = AppColors.divider,
            thickness = 0.3f.dp
        )


        Row(
            modifier = Modifier
                .clickable(interactionSource = remember { MutableInteractionSource() },
                    indication = null) {
                    // Tapping anywhere on the score row moves focus one step down from whatever
                    // currently holds it.
                    focusManager.moveFocus(FocusDirection.Down)
                }
                .padding(top = 17.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "考试分数", fontSize = 15.sp, color = AppColors.textPrimary, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The field is controlled: its text always comes from request.score, so a rejected
            // edit returns early and the old text stays on screen.
            BasicTextField(
                value = request?.score?.value ?: "",
                onValueChange = {
                    try {
                        // Empty text skips parsing so the user can clear the field; anything toInt
                        // cannot parse, such as "12a", throws and is dropped.
                        if (it.isNotEmpty()) {
                            it.toInt()
                        }
                    }catch (e: NumberFormatException) {
                        return@BasicTextField
                    }
                    if (it =="0") return@BasicTextField
                    if (it.length > 3) {
                        // 限制输入三位数
                        return@BasicTextField
                    }
                    request?.score?.value = it
                    mVM.validateInput()
                },
                modifier = Modifier
                    .width(56.dp)
                    .padding(end = 6.dp),
                cursorBrush = SolidColor(AppColors.accent),
                textStyle = TextStyle(
                    color = AppColors.textPrimary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone
                ),
                singleLine = true,
                decorationBox = {
                    Box {
                        // The placeholder sits under the inner field drawn by it() and shows only
                        // while the score is null or empty.
                        if (request?.score?.value.isNullOrEmpty()) {
                            Text(
                                text = "去填写",
                                fontSize = 15.sp,
                                color = AppColors.textPlaceholder
                            )
                        }
                        it()
                    }
                }
            )

            Image(
                painter = painterResource(R.drawable.ic_pencil),
                contentDescription = "输入成绩"
            )

        }

        //分割线
        Divider(
            color = AppColors.divider,
            thickness = 0.3f.dp
        )

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(bottom = 6.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()

            ) {

                Text(
                    text = "报考批次", fontSize = 15.sp, color = AppColors.textPrimary,
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = 16.dp),
                    fontWeight = FontWeight.Bold,

                )
                // The current batch's description is shown in parentheses beside the title, or
                // nothing at all when it is null or empty.
                Text(
                    text = if (mCurrentOption.value?.batchLineDesc.isNullOrEmpty()) {
                        ""
                    } else {
                        "(${mCurrentOption.value?.batchLineDesc ?: "null"})"
                    } , fontSize = 12.sp, color = AppColors.textSecondary,
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(start = 3.dp, top = 16.dp),
                )
            }

            // The chips wrap onto new lines with 8dp between them, and the whole block is capped
            // at 240dp tall.
            FlowRow(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .heightIn(max = 240.dp)
                    .padding(top = 16.dp),
                mainAxisSpacing = 8.dp,
            ) {

                // While the chips are drawn, each item flagged isSelect is written into
                // mCurrentOption, so if several are flagged the last one wins.
                request?.directionList?.forEach { model ->
                   if (model?.isSelect == true) {
                       mCurrentOption.value = model
                   }

                    // A selected chip gets accent text, a 1dp accent border and a light accent
                    // fill; the others get a 0dp border and the chipUnselected fill.
                    Text(
                        text = model?.batchName ?: "",
                        fontSize = 12.sp,
                        color = if (model?.isSelect == true) {
                            AppColors.accent
                        } else AppColors.textPrimary,textAlign= TextAlign.Center,
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .sizeIn(minWidth = 95.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .border(
                                BorderStroke(
                                    width = (if (model?.isSelect == true) {
                                        1
                                    } else 0).dp,
                                    color = if (model?.isSelect == true) {
                                        AppColors.accent
                                    } else {
                                        AppColors.chipUnselected
                                    }
                                ),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .background(
                                color = if (model?.isSelect == true) {
                                    AppColors.accentLight
                                } else {
                                    AppColors.chipUnselected
                                }
                            )
                            .clickable(interactionSource = remember { MutableInteractionSource() },
                                indication = null) {
                                // The tap handler first drops focus, then swaps the selection
                                // flags, stores the batch and revalidates.
                                focusManager.clearFocus()
                                val value = mCurrentOption.value
                                // Tapping the chip that is already current does nothing, so a
                                // batch can be changed but never cleared.
                                if (model == value) {
                                    return@clickable
                                }
                                // The new chip's flag is set before the old one is cleared; the
                                // equality check above ensures they are different objects.
                                model?.isSelect = true
                                mCurrentOption.value?.isSelect = false
                                // Chips exist only when directionList came from a non-null
                                // request, so this assertion holds.
                                request!!.batch.value = model
                                mCurrentOption.value = model
                                // This reads the province info from the view model's own request,
                                // not the request parameter, and sets isSelect on every batch
                                // entry in every map value to match by batchName, so all entries
                                // with the tapped name become selected and the rest unselected.
                                val provinceInfo = mVM.request.value.provinceInfo.value
                                provinceInfo?.let { provinceInfo ->
                                    provinceInfo.batchLineInfo?.entries?.forEach { set ->
                                        set.value?.forEach {
                                            it?.isSelect = it?.batchName == model?.batchName
                                        }
                                    }
                                }

                                // Validation runs last, after both the request and the province's
                                // batch flags have been updated.
                                mVM.validateInput()
                            }
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                    )
                }

            }
        }
    }
}
