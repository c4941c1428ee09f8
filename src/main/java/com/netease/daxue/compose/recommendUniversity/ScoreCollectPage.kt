/*
 * Collects a student's exam province, subjects and score, either as a first entry or as a limited
 * number of later edits. ScoreCollectPage and ScoreCollectContent both ask for the ViewModel under
 * the same key, so they read and write one ScoreCollectVM instance. The page owns loading, the
 * error state, back navigation and the two overlay flags. The content builds the form and decides
 * what the confirm button does. The page starts the first request once and shows the form only
 * after subjectModel is non-null. Confirming either opens SubjectDialog through the shared flag or
 * calls submitBatchInfo directly, and the page leaves when submitSuccess turns true.
 */
package com.netease.daxue.compose.recommendUniversity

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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.app.GkPolicy
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.base.NoTitleBar
import com.netease.daxue.compose.recommendUniversity.dialog.ProvinceSelectorBottom
import com.netease.daxue.compose.recommendUniversity.dialog.SubjectDialog
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView

import theme.AppTheme

/**
 * A null isShowBack acts like false: the back arrow shows for it only when it is exactly true, and
 * ScoreCollectContent receives isShowBack ?: false.
 */
@Composable
fun ScoreCollectPage(isShowBack: Boolean? = false) {
    val navigate = LocalNavigation.current
    val focusManager = LocalFocusManager.current
    // ScoreCollectContent calls viewModel with this same key under the same owner, so it gets this
    // same instance and shares every flow collected below.
    val mVM: ScoreCollectVM = viewModel(key = "ScoreCollectVM")
    val mData by mVM.subjectModel.collectAsState()
    val mRequestInfo by mVM.request.collectAsState()
    val submitSuccess by mVM.submitSuccess.collectAsState()
    val mLoading by mVM.isLoading.collectAsState()
    val mPageStatus by mVM.pageStatus.collectAsState()
    // Both flags are owned here and passed down as MutableState, so the form and the dialogs can
    // open or close overlays that this page draws at the end of the Box.
    val isProvinceSelectOpen = remember { mutableStateOf(false) }
    val isDialogShow = remember { mutableStateOf(false) }
    // Keyed on submitSuccess, this leaves once each time a submit succeeds (not on every
    // recomposition while the flag stays true, which would also pop the page below).
    LaunchedEffect(submitSuccess) {
        if (submitSuccess) navigate.goBack()
    }

    // With a Unit key the first load runs once per entry into composition; the error page's retry
    // calls the same request again.
    LaunchedEffect(Unit) {
        mVM.request()
    }

    BasePage(modifier = Modifier.fillMaxSize()) {
        // Tapping any empty area clears focus, which drops the keyboard from the score field; a
        // null indication means no ripple is drawn.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.refreshTextStyle.pageBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    focusManager.clearFocus()
                }
        ) {
            // As the Box's first child, the spinner is drawn beneath the column and the overlays
            // that follow it.
            if (mLoading) {
                Box(modifier = Modifier
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    LoadingProgressView()
                }
            }

            // Navigation-bar and keyboard padding plus vertical scrolling keep the confirm button
            // reachable while the score field is being edited.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
            ) {
                NoTitleBar()
                // The arrow appears when a saved record exists (updateCountLess non-null), when
                // the caller asks for it, or after a load error; otherwise a 26dp box keeps the
                // title at the same height.
                if (mData?.updateCountLess != null || (isShowBack == true || mPageStatus == PageStatus.Error)) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_back),
                        contentDescription = "返回",
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                navigate.goBack()
                            }
                            .padding(start = 24.dp, top = 24.dp)
                    )
                } else {
                    Box(
                        modifier = Modifier.height(26.dp)
                    )
                }

                // While data is still null and the status is not Error, nothing is drawn here, so
                // only the spinner shows.
                if (mData == null) {
                    if (mPageStatus == PageStatus.Error) {
                        Box(
                            modifier = Modifier.weight(1f)
                        ) {
                            ErrorPage(onClick = { mVM.request() })
                        }
                    }
                } else {
                    // The form reads its data from the shared VM itself; only the overlay flags
                    // and the resolved isShowBack are passed in.
                    ScoreCollectContent(
                        isProvinceSelectOpen = isProvinceSelectOpen,
                        isShowBack = isShowBack ?: false,
                        isDialogShow = isDialogShow,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 24.dp, end = 24.dp, bottom = 12.dp)
                    )
                }
            }

            // The province sheet also needs the loaded province list, so setting the open flag
            // alone shows nothing until the list arrives.
            if (isProvinceSelectOpen.value && mRequestInfo.provinceInfoList != null) {
                ProvinceSelectorBottom(mRequestInfo, isProvinceSelectOpen)
            }

            if (isDialogShow.value) {
                SubjectDialog(mData, mRequestInfo, isDialogShow)
            }
        }
    }
}

/**
 * Builds the title, the inputs or the read-only summary, the remaining-edits tip and one of three
 * confirm buttons, all chosen by subjectModel.updateCountLess.
 */
@Composable
fun ScoreCollectContent(
    isProvinceSelectOpen: MutableState<Boolean>,
    isDialogShow: MutableState<Boolean>,
    isShowBack: Boolean,
    modifier: Modifier
) {
    val navigate = LocalNavigation.current
    val mVM: ScoreCollectVM = viewModel(key = "ScoreCollectVM")
    val mData by mVM.subjectModel.collectAsState()
    val mRequestInfo by mVM.request.collectAsState()
    val isVerify by mVM.showError.collectAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "完善你的高考信息",
            modifier = Modifier
                .wrapContentSize()
                .padding(top = 21.dp),
            fontSize = 24.sp,
            color = AppTheme.refreshTextStyle.textPrimary,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = "成绩和选科决定推荐结果及录取概率，请认真填写",
            modifier = Modifier
                .wrapContentSize()
                .padding(top = 4.dp),
            fontSize = 14.sp,
            color = AppTheme.refreshTextStyle.textSecondary,
        )

        // Elvis binds tighter than >, so this reads (updateCountLess ?: 5) > 0: a first entry
        // (null) or any remaining edits gives editable inputs, while 0 or less shows the saved
        // values read-only; e.g. 2 gives inputs and 0 gives ScoreView.
        if (mData?.updateCountLess ?: 5 > 0) {
            ScoreInputView(
                request = mRequestInfo,
                isProvinceSelectOpen = isProvinceSelectOpen,
                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
            )
        } else {
            // When the saved record lacks them, the score falls back to "0", the subjects to an
            // empty string and the province to the picker prompt.
            ScoreView(
                province = mData?.provinceInfo?.provinceName ?: "请选择",
                subject = mData?.subjectListStr ?: "",
                score = (mData?.score ?: "0").toString(),
                request = mRequestInfo,
                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
            )
        }

        // The tip shows only when a saved record exists, since only then is there a
        // remaining-edits count to report.
        if (mData?.updateCountLess != null) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_tips_blue),
                    contentDescription = "提示",
                    modifier = Modifier.padding(top = 1.dp)
                )
                Text(
                    text = buildAnnotatedString {
                        // The wording depends on whether the selected province's scores have been
                        // published; either way the count follows in the accent color and the unit
                        // closes the sentence, so a count of 3 reads as 还可修改3次.
                        if (mRequestInfo.provinceInfo.value?.isSorePublish == true) {
                            append("选科、分数信息还可修改")
                        } else {
                            append(
                                "选科、分数信息在${mData?.year ?: ""}高考分数公布前还可修改"
                            )
                        }
                        withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle.accent)) {
                            append(mData?.updateCountLess.toString())
                        }
                        append("次")
                    },
                    color = AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 12.sp
                )
            }
        }

        // updateCountLess picks the button: null means a first submission, 0 lets only the batch
        // change, and any other value is an edit.
        if (mData?.updateCountLess == null) {
            Text(
                text = "确定",
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (isVerify) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.primaryDisabled)
                    .padding(top = 10.dp, bottom = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // isVerify both colors the button and gates the tap, so a button shown in
                        // the disabled color does nothing.
                        if (!isVerify) return@clickable
                        try {
                            // toInt throws on empty or non-numeric text, and the catch turns that
                            // into the illegal-characters toast; a parsed value must lie in
                            // 101..highestScore, or 101..750 when the province gives none, so 100
                            // or 751 get the range toast and 600 passes.
                            val score = mVM.request.value.score.value.toString().toInt()
                            val maxScore = mVM.request.value.provinceInfo.value?.highestScore ?: 750
                            if (score !in 101..maxScore) {
                                ToastUtils.showToast("输入成绩：101-${maxScore}")
                                return@clickable
                            }
                        } catch (e: Exception) {
                            e.localizedMessage
                            ToastUtils.showToast("请检查分数是否含有非法字符")
                            return@clickable
                        }
                        // Only a score that passes both checks gets here; setting the flag makes
                        // ScoreCollectPage draw SubjectDialog.
                        isDialogShow.value = true
                    },
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                color = Color.White
            )
            // On a first submission with isShowBack false, the back arrow shows only after an
            // error, so this link is the way to leave without filling in the form.
            if (!isShowBack) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "稍后填写",
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 16.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                navigate.goBack()
                            },
                        fontSize = 12.sp,
                        color = AppTheme.refreshTextStyle.textPrimary
                    )
                }
            }
        } else if (mData?.updateCountLess == 0) {
            // With no edits left the inputs are read-only, so a tap only submits the batch name; a
            // null batch or batchName makes the tap do nothing.
            Text(
                text = "确定修改",
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (isVerify) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.primaryDisabled)
                    .padding(top = 10.dp, bottom = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        if (!isVerify) return@clickable
                        mRequestInfo.batch.value?.batchName?.let {
                            mVM.submitBatchInfo(it)
                        }
                    },
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                color = Color.White
            )
        } else {
            // This branch covers any non-null count other than 0, including negative counts, which
            // also show the read-only view.
            Text(
                text = "确定修改",
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (isVerify) AppTheme.refreshTextStyle.primary else AppTheme.refreshTextStyle.primaryDisabled)
                    .padding(top = 10.dp, bottom = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        if (!isVerify) return@clickable
                        // The check counts selected options whose subjectCode appears in the saved
                        // subjectList. Policy 1 checks requireList and counts fewer than 1 match
                        // as changed. Policy 2 adds requireList and optionList matches and needs
                        // 3. Any other policy checks optionList against 3. E.g. policy 2 with 2 of
                        // 3 saved subjects still selected gives 2 < 3, so true. An empty or
                        // missing saved list gives false, so only the score comparison remains.
                        val provinceInfo = mVM.request.value.provinceInfo.value
                        // Whether the selected subjects differ from the saved ones
                        val selectSubjectList = if (
                            provinceInfo?.gKPolicy == GkPolicy.GkPolicy1.type
                        ) {
                            (mVM.subjectModel.value?.subjectList?.isNotEmpty() ?: false) &&
                                    mVM.request.value.requireList.fold(0) { acc, option ->
                                        if (option?.isSelect?.value == true && mVM.subjectModel.value?.subjectList?.find { subject -> subject?.subjectCode == option.subjectCode } != null) acc + 1 else acc
                                    } < 1
                        } else if (provinceInfo?.gKPolicy == GkPolicy.GkPolicy2.type) {
                            (mVM.subjectModel.value?.subjectList?.isNotEmpty() ?: false) &&
                                    (mVM.request.value.requireList.fold(0) { acc, option ->
                                        if (option?.isSelect?.value == true && mVM.subjectModel.value?.subjectList?.find { subject -> subject?.subjectCode == option.subjectCode } != null) acc + 1 else acc
                                    }
                                    + mVM.request.value.optionList.fold(0) { acc, option ->
                                        if (option?.isSelect?.value == true && mVM.subjectModel.value?.subjectList?.find { subject -> subject?.subjectCode == option.subjectCode } != null) acc + 1 else acc
                                    }
                                    < 3)
                        } else {
                            (mVM.subjectModel.value?.subjectList?.isNotEmpty() ?: false) &&
                                    mVM.request.value.optionList.fold(0) { acc, option ->
                                        if (option?.isSelect?.value == true && mVM.subjectModel.value?.subjectList?.find { subject -> subject?.subjectCode == option.subjectCode } != null) acc + 1 else acc
                                    } < 3
                        }
                        // The score is compared as text against the saved score's toString. A
                        // change in subjects or score goes through validation and the subject
                        // dialog, while an unchanged form submits only the batch name; e.g. saved
                        // 600, input "600" and the same subjects lead straight to submitBatchInfo.
                        if (selectSubjectList || mVM.request.value.score.value != mVM.subjectModel.value?.score?.toString()) {
                            try {
                                val score = mVM.request.value.score.value.toString().toInt()
                                val maxScore = mVM.request.value.provinceInfo.value?.highestScore ?: 750
                                if (score !in 101..maxScore) {
                                    // The message builds its limit from the same source as
                                    // maxScore, so the range shown matches the range checked.
                                    ToastUtils.showToast("输入成绩：101-${mVM.request.value.provinceInfo.value?.highestScore ?: 750}")
                                    return@clickable
                                }
                            } catch (e: Exception) {
                                e.localizedMessage
                                ToastUtils.showToast("请检查分数是否含有非法字符")
                                return@clickable
                            }
                            isDialogShow.value = true
                        } else {
                            // As in the no-edits branch, a null batch or batchName leaves the tap
                            // without effect.
                            mRequestInfo.batch.value?.batchName?.let {
                                mVM.submitBatchInfo(it)
                            }
                        }
                    },
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                color = Color.White
            )
        }
    }
}
