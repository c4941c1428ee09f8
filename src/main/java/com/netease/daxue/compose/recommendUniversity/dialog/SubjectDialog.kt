/*
 * Renders a full-screen confirmation dialog that asks the user to re-check their exam profile
 * before it is submitted. The prompt, province, batch, subject names and score come from the
 * subjectRequest and subjectInfo parameters. The confirm button instead reads from the shared
 * ScoreCollectVM's request, joins the selected subject codes and launches SubmitSubjectInfo on a
 * background coroutine. The caller owns the isShow flag, and both buttons set it to false to close
 * the dialog.
 */
package com.netease.daxue.compose.recommendUniversity.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.app.GkPolicy
import com.netease.daxue.compose.recommendUniversity.ScoreCollectVM
import com.netease.daxue.compose.recommendUniversity.SubmitSubjectInfo
import com.netease.daxue.model.SubjectModel
import com.netease.daxue.model.SubjectRequestModel
import theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import lifecycle.GalaxyInitializer

/**
 * Stateless apart from the view model lookup and remembered interaction sources. Showing and
 * hiding depend entirely on the caller reading isShow, and the caller must supply a ScoreCollectVM
 * whose request holds the same selections the user sees here.
 */
@Composable
fun SubjectDialog(
    subjectInfo: SubjectModel?,
    subjectRequest : SubjectRequestModel?,
    isShow : MutableState<Boolean>
) {
    // viewModel with an explicit key returns the instance stored under that key in the current
    // ViewModelStoreOwner. Any other caller using the same key and owner gets this same object,
    // which is how the confirm handler reaches the request state the screen has been editing.
    val mVM = viewModel<ScoreCollectVM>(key = "ScoreCollectVM")
    // The scrim fills the whole screen. Its clickable has no indication and an empty handler, so
    // it swallows taps and keeps them from reaching content underneath. Tapping outside the card
    // therefore does nothing and never dismisses the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.refreshTextStyle().dialogBackground())
            .clickable(
                remember { MutableInteractionSource() }, indication = null
            ) { },
        contentAlignment = Alignment.Center
    ) {
        // padding comes before clip and background, so the 36dp side margins stay transparent and
        // only the inner area gets rounded corners and the section colour.
        Column(
            Modifier
                .fillMaxWidth(1f)
                .wrapContentHeight()
                .padding(start = 36.dp, end = 36.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.refreshTextStyle().sectionBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "温馨提示",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = AppTheme.refreshTextStyle().primaryText(),
                modifier = Modifier.padding(top = 30.dp, bottom = 14.dp)
            )

            // Chooses one of four prompts from two tests: whether updateCountLess is present, and
            // whether isSorePublish is exactly true. A null flag counts as false. Example:
            // updateCountLess = 2 and isSorePublish false selects the second variant, which names
            // the year and the two remaining edits.
            val subjectTxt = if (subjectInfo?.updateCountLess != null) {
                if (subjectRequest?.provinceInfo?.value?.isSorePublish == true) {
                    buildAnnotatedString {
                        append("请再次确认您的选科、分数信息，")

                        withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle().accent())) {
                            append("确认后将不可修改")
                        }
                    }
                } else {
                    buildAnnotatedString {
                        append("请再次确认您的高考信息，")

                        withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle().accent())) {
                            // subjectInfo is smart-cast to non-null here, because the outer check
                            // on updateCountLess could only pass with a non-null subjectInfo.
                            append("当前信息在${subjectInfo.year}年高考分数公布前，您还有${subjectInfo.updateCountLess}次修改选科、考试分数的机会")
                        }
                    }
                }
            } else {
                if (subjectRequest?.provinceInfo?.value?.isSorePublish == true) {
                    buildAnnotatedString {
                        append("请再次确认您的省份、选科、分数信息，")

                        withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle().accent())) {
                            append("确认后将不可修改")
                        }
                    }
                } else{
                    buildAnnotatedString {
                        // When provinceName is null, string interpolation inserts the literal text
                        // "null" between the brackets.
                        append("请再次确认您的高考所在地为[${subjectRequest?.provinceInfo?.value?.provinceName}]，")

                        withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle().accent())) {
                            append("确认后将不可修改")
                        }
                    }
                }
            }
            // Shows the chosen annotated string, so the accent-coloured span from the selected
            // branch keeps its colour inside the plain body text.
            Text(
                text = subjectTxt,
                fontSize = 15.sp,
                lineHeight = 24.sp,
                color = AppTheme.refreshTextStyle().primaryText(),
                modifier = Modifier.padding(start = 28.dp, end = 28.dp, top = 0.dp, bottom = 30.dp)
            )

            // The details panel appears in three of the four prompt cases. It is hidden only when
            // updateCountLess is null and isSorePublish is not true, which matches the last prompt
            // that names just the province.
            if (subjectInfo?.updateCountLess != null || subjectRequest?.provinceInfo?.value?.isSorePublish == true) {
                Column(
                    Modifier
                        .fillMaxWidth(1f)
                        .padding(start = 28.dp, end = 28.dp, top = 0.dp, bottom = 30.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppTheme.refreshTextStyle().warningBackground())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row {

                        // Each label has a fixed 76dp width so the values in all four rows start
                        // at the same x position.
                        Text(
                            text = "高考省份: ",
                            color = AppTheme.refreshTextStyle().labelText(),
                            fontSize = 15.sp,
                            modifier = Modifier.width(76.dp)
                        )
                        // Falls back to an empty string, so a missing province leaves the value
                        // blank instead of showing "null".
                        Text(
                            text = subjectRequest?.provinceInfo?.value?.provinceName ?: "",
                            color = AppTheme.refreshTextStyle().primaryText(),
                            fontSize = 15.sp,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 10.dp)
                    ) {
                        Text(
                            text = "报考批次: ",
                            color = AppTheme.refreshTextStyle().labelText(),
                            fontSize = 15.sp,
                            modifier = Modifier.width(76.dp)
                        )
                        // The batch name is read from the batch state inside subjectRequest; a
                        // null batch or name shows as blank.
                        Text(
                            text = subjectRequest?.batch?.value?.batchName ?: "",
                            color = AppTheme.refreshTextStyle().primaryText(),
                            fontSize = 15.sp,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }

                    // Picks which lists feed the displayed subjects by gKPolicy. GkPolicy1 uses
                    // requireList only; GkPolicy2 uses requireList then optionList. GkPolicy3 and
                    // GkPolicy4 use optionList only, and any other value, null included, also
                    // falls back to optionList. Each selected name is appended followed by a
                    // comma.
                    val value = if (subjectRequest?.provinceInfo?.value?.gKPolicy == com.netease.daxue.app.GkPolicy.GkPolicy1.type) {
                        var result = ""
                        subjectRequest.requireList.forEach {
                            if (it?.isSelect?.value == true) {
                                // Only entries whose isSelect state is exactly true are added;
                                // null entries and null states are skipped by the safe calls.
                                result += it?.subjectName + ","
                            }
                        }
                        result
                    } else if (subjectRequest?.provinceInfo?.value?.gKPolicy == com.netease.daxue.app.GkPolicy.GkPolicy2.type) {
                        var result = ""
                        subjectRequest.requireList.forEach {
                            if (it?.isSelect?.value == true) {
                                result += it?.subjectName + ","
                            }
                        }
                        subjectRequest.optionList.forEach {
                            if (it?.isSelect?.value == true) {
                                result += it?.subjectName + ","
                            }
                        }
                        result
                    } else if (subjectRequest?.provinceInfo?.value?.gKPolicy == com.netease.daxue.app.GkPolicy.GkPolicy3.type) {
                        var result = ""
                        subjectRequest.optionList.forEach {
                            if (it?.isSelect?.value == true) {
                                result += it?.subjectName + ","
                            }
                        }
                        result
                    } else if (subjectRequest?.provinceInfo?.value?.gKPolicy == com.netease.daxue.app.GkPolicy.GkPolicy4.type) {
                        var result = ""
                        subjectRequest.optionList.forEach {
                            if (it?.isSelect?.value == true) {
                                result += it?.subjectName + ","
                            }
                        }
                        result
                    } else {
                        var result = ""
                        // Safe calls are needed in this branch because nothing has proven
                        // subjectRequest non-null, unlike the branches above where the equality
                        // test did.
                        subjectRequest?.optionList?.forEach {
                            if (it?.isSelect?.value == true) {
                                result += it?.subjectName + ","
                            }
                        }
                        result
                    }

                    // Drops the trailing comma left by the loops. For example "A,B," becomes
                    // "A,B", while an empty string stays empty so substring never receives a
                    // negative end.
                    val subjectResult = if (value.isNotEmpty()) value.substring(
                        0, value.length - 1
                    ) else ""

                    Row(
                        modifier = Modifier.padding(top = 10.dp)
                    ) {
                        Text(
                            text = "选        科: ",
                            color = AppTheme.refreshTextStyle().labelText(),
                            fontSize = 15.sp,
                            modifier = Modifier.width(76.dp)
                        )
                        Text(
                            text = subjectResult,
                            color = AppTheme.refreshTextStyle().primaryText(),
                            fontSize = 15.sp,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 10.dp)
                    ) {
                        Text(
                            text = "考试分数: ",
                            color = AppTheme.refreshTextStyle().labelText(),
                            fontSize = 15.sp,
                            modifier = Modifier.width(76.dp)
                        )
                        // A missing score is shown as 0 followed by the unit suffix, so this row
                        // is never blank.
                        Text(
                            text = "${subjectRequest?.score?.value ?: 0}分",
                            color = AppTheme.refreshTextStyle().primaryText(),
                            fontSize = 15.sp,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }
                }
            }

            // A 0.3dp hairline separates the card body from the button row.
            Divider(
                modifier = Modifier
                    .height(0.3.dp)
                    .background(AppTheme.refreshTextStyle().divider())
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Both buttons take weight 1f, so they split the 52dp-high row evenly. This one
                // only hides the dialog and submits nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                        .clickable(
                            remember { MutableInteractionSource() }, indication = null
                        ) {
                            isShow.value = false
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "再想想",
                        color = AppTheme.refreshTextStyle().labelText(),
                        fontSize = 15.sp
                    )
                }

                // A vertical hairline between the two buttons fills the row height.
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(0.3.dp)
                        .background(AppTheme.refreshTextStyle().divider())
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                        .clickable(
                            remember { MutableInteractionSource() }, indication = null
                        ) {
                            // Setting isShow to false only schedules recomposition. The rest of
                            // this handler still runs to completion in the same click callback.
                            isShow.value = false

                            // The submitted values come from the view model's request, not from
                            // the subjectRequest parameter used for display above. They match only
                            // when the caller passes that same request object.
                            val provinceCode = mVM?.request?.value?.provinceInfo?.value?.provinceCode ?: ""

                            // Comma-separated codes of the selected subjects
                            var subjectCode = when (mVM?.request?.value?.provinceInfo?.value?.gKPolicy) {
                                // Uses the same policy-to-list mapping as the displayed subject
                                // names, with one difference. An unknown or null gKPolicy yields
                                // an empty code string here, while the display falls back to
                                // optionList.
                                GkPolicy.GkPolicy1.type -> {
                                    var result = ""
                                    mVM.request.value.requireList.forEach {
                                        if (it?.isSelect?.value == true) {
                                            result += "${it?.subjectCode},"
                                        }
                                    }
                                    result
                                }
                                GkPolicy.GkPolicy2.type -> {
                                    var result = ""
                                    mVM.request.value.requireList.forEach {
                                        if (it?.isSelect?.value == true) {
                                            result += "${it?.subjectCode},"
                                        }
                                    }
                                    mVM.request.value.optionList.forEach {
                                        if (it?.isSelect?.value == true) {
                                            result += "${it?.subjectCode},"
                                        }
                                    }
                                    result
                                }
                                GkPolicy.GkPolicy3.type -> {
                                    var result = ""
                                    mVM.request.value.optionList.forEach {
                                        if (it?.isSelect?.value == true) {
                                            result += "${it?.subjectCode},"
                                        }
                                    }
                                    result
                                }
                                GkPolicy.GkPolicy4.type -> {
                                    var result = ""
                                    mVM.request.value.optionList.forEach {
                                        if (it?.isSelect?.value == true) {
                                            result += "${it?.subjectCode},"
                                        }
                                    }
                                    result
                                }
                                else -> ""
                            }
                            // Strips the final comma. For example "01,02," has length 6 and
                            // lastIndex 5, so substring(0, 5) gives "01,02". An empty string is
                            // left alone.
                            if (subjectCode.isNotEmpty()) {
                                subjectCode = subjectCode.substring(0, subjectCode.lastIndex)
                            }

                            // A missing score becomes an empty string here, whereas the display
                            // row shows 0 for the same case.
                            val score = mVM?.request?.value?.score?.value ?: ""
                            val batchName = mVM?.request?.value?.batch?.value?.batchName ?: ""

                            // submitSuccess is reset to false before the launch, so any true value
                            // left from an earlier submission is cleared before this one starts.
                            mVM?.let { vm ->
                                vm.submitSuccess.value = false
                                // A standalone scope built from Dispatchers.IO is not tied to the
                                // composition, so the submission keeps running after isShow turns
                                // false removes this dialog. Its result is not awaited here.
                                CoroutineScope(Dispatchers.IO).launch {
                                    // SubmitSubjectInfo is built around the view model and then
                                    // invoked with province code, joined subject codes, score and
                                    // batch name, in that order.
                                    SubmitSubjectInfo(vm)(provinceCode, subjectCode, score, batchName)
                                }
                            }

                            // The tracking event fires on every confirm tap, straight after the
                            // launch. It does not wait for the submission and does not depend on
                            // its outcome.
                            GalaxyInitializer.trackEvent(
                                "personal_information", "温馨提示确认"
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The confirm label uses the accent colour, which sets it apart from the
                    // label-coloured dismiss button.
                    Text(
                        text = "确认",
                        color = AppTheme.refreshTextStyle().accent(),
                        fontSize = 15.sp
                    )
                }
            }
        }
    }
}
