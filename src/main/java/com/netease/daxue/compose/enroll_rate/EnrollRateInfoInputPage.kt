/*
 * Builds the admission-probability input screen in Compose. EnrollRateInfoInput gets an
 * EnrollRateInputVM, starts loading the free-trial count once, and switches on the view model's
 * page status. The status picks a loading overlay, a retryable error page or the form.
 * EnrollRateInputPage lays out the form from EnrollRateInputView, a disclaimer row and one of
 * three action areas, chosen by VIP status and the remaining free trials. Province, subject and
 * score come from UserManager. Batch and target school come from view model state, which the
 * action buttons pass to getSchoolCheck.
 */
package com.netease.daxue.compose.enroll_rate

import androidx.activity.ComponentActivity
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.netease.core.util.DataStoreUtil
import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.base.NoTitleBar
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalWidget
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import lifecycle.GalaxyInitializer

/**
 * Entry composable for the screen. Passing null for owner scopes the view model to the hosting
 * activity, which must then be a ComponentActivity or the cast throws.
 */
@Composable
fun EnrollRateInfoInput(owner: ViewModelStoreOwner?) {
    val navigation = LocalNavigation.current
    // viewModel returns the instance already stored under this key in the chosen owner. Any other
    // composable that asks for the same key from the same owner therefore works on the same state,
    // including the selected batch and school shown on this page.
    val mVM: EnrollRateInputVM = viewModel(
        viewModelStoreOwner = owner ?: (LocalContext.current as ComponentActivity),
        key = "enroll_rate_input_vm"
    )
    // collectAsState turns the status flow into Compose state, so each new status recomposes the
    // when block below.
    val pageStatus by mVM.pageStatus.collectAsState()
    // Keyed on Unit, the load runs once when this composable enters composition and not on later
    // recompositions. It runs again only if the screen leaves and re-enters composition, or
    // through the retry callbacks below.
    LaunchedEffect(key1 = Unit) {
        mVM.getFreeTrialNum()
    }

    BasePage(modifier = Modifier.fillMaxSize()) {
        // Emitted before the Column, so it is drawn first and the Column's content is drawn over
        // it where they overlap. FillWidth scales the image to the full width and keeps its aspect
        // ratio.
        Image(
            painter = painterResource(id = R.mipmap.enroll_rate_input_bg),
            contentDescription = "背景",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 18.dp, end = 18.dp)
        ) {
            NoTitleBar()
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                val (back, title) = createRefs()
                Image(
                    painter = painterResource(id = R.mipmap.ic_back),
                    contentDescription = "返回",
                    modifier = Modifier
                        .constrainAs(back) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        }
                        .clickable { navigation.back() }
                )
                Text(
                    text = "录取概率",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.constrainAs(title) {
                        centerTo(parent)
                    }
                )
            }
            // Loading, Error and Normal each have a branch. Any other status falls to else, which
            // shows the same retryable error page as Error.
            when (pageStatus) {
                PageStatus.Loading -> {
                    // The empty, ripple-free clickable consumes taps on the loading area, so they
                    // do nothing while the spinner shows.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                onClick = { },
                                indication = null
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadingProgressView()
                    }
                }

                PageStatus.Error -> {
                    // Retry repeats the load that the launch effect started.
                    ErrorPage(Color.Transparent) { mVM.getFreeTrialNum() }
                }

                PageStatus.Normal -> {
                    // EnrollRateInputPage has no layout of its own. Its form, disclaimer and
                    // buttons stack inside this Column and share its 18dp side padding.
                    EnrollRateInputPage(mVM)
                }

                else -> {
                    ErrorPage(Color.Transparent) {
                        mVM.getFreeTrialNum()
                    }
                }
            }
        }
    }
}

/**
 * Composes the form, the disclaimer row and one action area. The area is chosen in order. VIP
 * users (serviceStatus 1) get the evaluation button and an optional hint image. Other users with a
 * free-trial count above zero get a trial button plus an upgrade image. Everyone else gets only
 * upgrade prompts.
 */
@Composable
fun EnrollRateInputPage(mVM: EnrollRateInputVM) {
    val user = UserManager.getUser()
    val navigation = LocalNavigation.current
    // Read from DataStoreUtil once, on first composition, and defaulting to true when nothing is
    // stored. A later change to the stored flag does not show until this composable leaves and
    // re-enters composition.
    val isShowTips = remember {
        mutableStateOf(
            DataStoreUtil.getBoolean(
                "vip_enroll_rate_tips", true
            )
        )
    }
    // Placed first, so the form sits above the disclaimer row and the action area in the caller's
    // Column.
    EnrollRateInputView(mVM)
    val style = AppTheme.refreshTextStyle
    Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.Top) {
        Image(
            painter = painterResource(id = R.mipmap.ic_tips),
            contentDescription = "提示",
            modifier = Modifier.padding(top = 3.dp)
        )
        Text(
            text = "本系统依据历年录取数据及批次线提供录取概率预估功能，正式填报时，请以当地考试院公布的最新批次线和政策为准",
            color = style.secondaryText,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 2.dp)
        )
    }
    Column(
        modifier = Modifier
            .padding(top = 42.dp)
            .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null user, a null vipStatus, or any serviceStatus other than 1 all count as non-VIP.
        val isVip = user?.vipStatus?.serviceStatus == 1
        if (isVip) {
            // Uses the same gradient and text colour as the upgrade button, but its tap runs the
            // school check instead of opening the VIP page.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(
                                    0xFFFEF1C3
                                ), Color(0xFFFFCA6C)
                            )
                        )
                    )
                    .padding(top = 12.dp, bottom = 12.dp)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = null
                    ) {
                        // With no target school or a null schoolId, the tap does nothing and gives
                        // no feedback. The check result decides between the admission page and a
                        // toast.
                        mVM.selectedSchool.value?.schoolId?.let {
                            mVM.getSchoolCheck(it.toInt(), mVM.selectedBatch.value, VipTipAdmissionAction(navigation, mVM))
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "开始评测", color = Color(0xFFBB4E05), fontSize = 15.sp
                )
            }
            // The hint image appears only while the remembered flag is true; nothing in this file
            // sets it to false.
            if (isShowTips.value) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_vip_tips1),
                    contentDescription = "VIP可无限次测评录取结果",
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else {
            // A null count is treated as zero, so the upgrade branch shows until a count is known.
            // For example, a count of 1 shows the trial button, while 0 or null shows the upgrade
            // button.
            if ((mVM.freeTrialNum.value ?: 0) > 0) {
                // 免费体验
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(22.dp))
                        .background(style.buttonBackground)
                        .padding(top = 12.dp, bottom = 12.dp)
                        .clickable(interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = null) {
                            mVM.selectedSchool.value?.schoolId?.let {
                                // Same check as the VIP button but with SchoolAdmissionAction as
                                // the result handler, so trial users and VIP users get different
                                // follow-up handling. With no selected school or a null schoolId
                                // the tap does nothing.
                                mVM.getSchoolCheck(it.toInt(), mVM.selectedBatch.value, SchoolAdmissionAction(navigation, mVM))
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "开始评测", color = style.buttonText, fontSize = 15.sp
                    )
                }
                Image(
                    painter = painterResource(id = R.mipmap.ic_vip_active),
                    contentDescription = "您有一次免费试用机会",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable(interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = null) {
                            // Records the upgrade tap and then opens the VIP web page. The two
                            // upgrade prompts in the else branch repeat this exact pair, so all
                            // three handlers have to be kept in step.
                            GalaxyInitializer.trackEvent("probability_page", "开通VIP")
                            navigation.navigateToWeb("https://app.example/offline/vip.html?navhidden=1")
                        })
            } else {
                // 立即开通
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(22.dp))
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color(
                                        0xFFFEF1C3
                                    ), Color(0xFFFFCA6C)
                                )
                            )
                        )
                        .padding(top = 12.dp, bottom = 12.dp)
                        .clickable(interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = null) {
                            GalaxyInitializer.trackEvent("probability_page", "开通VIP")
                            navigation.navigateToWeb("https://app.example/offline/vip.html?navhidden=1")
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "立即开通VIP", color = Color(0xFFBB4E05), fontSize = 15.sp
                    )
                }
                // The image under the button repeats the button's tracking and navigation, so
                // tapping either one opens the same page.
                Image(painter = painterResource(id = R.mipmap.ic_vip_state),
                    contentDescription = "购买VIP可无限次测评录取概率",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable(interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = null) {
                            GalaxyInitializer.trackEvent("probability_page", "开通VIP")
                            navigation.navigateToWeb("https://app.example/offline/vip.html?navhidden=1")
                        })
            }
        }
    }
}

/**
 * Shows the five-row form. Province, subject and score come from the logged-in user's saved
 * selection and become empty text when the user or the field is null. Those three rows have no
 * click handler; only the batch row and the target school row respond to taps.
 */
@Composable
fun EnrollRateInputView(mVM: EnrollRateInputVM) {
    val user = UserManager.getUser()
    val userSelectObject = user?.userSelectObject
    val sheetState = LocalWidget.current
    val navigation = LocalNavigation.current
    val style = AppTheme.refreshTextStyle
    val province = userSelectObject?.provinceName ?: ""
    val objectSelect = userSelectObject?.objectSelect ?: ""
    // The elvis result may not be a String, which is why the score Text below wraps it in a string
    // template.
    val score = userSelectObject?.score ?: ""
    Column(
        modifier = Modifier
            .padding(top = 27.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(
                start = 18.dp, top = 6.dp, end = 18.dp, bottom = 6.dp
            )
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all the width the trailing items leave, pushing them to
            // the end of the row; each row's label uses the same pattern.
            Text(
                text = "高考省份",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp, bottom = 18.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = style.primaryText
            )
            Image(
                painter = painterResource(id = R.drawable.ic_location_blue),
                contentDescription = "定位"
            )
            // maxLines = 1 keeps a long province name from wrapping and growing the row's height.
            Text(text = province, fontSize = 12.sp, color = style.primaryText, maxLines = 1)
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "省份",
                modifier = Modifier.padding(start = 5.dp)
            )
        }
        Divider(color = style.divider, thickness = 1.dp)
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "选择学科",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp, bottom = 18.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = style.primaryText
            )
            Text(text = objectSelect, fontSize = 12.sp, color = style.primaryText)
        }
        Divider(color = style.divider, thickness = 1.dp)
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "考试分数",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp, bottom = 18.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = style.primaryText
            )
            Text(text = "$score", fontSize = 12.sp, color = style.primaryText)
        }
        Divider(color = style.divider, thickness = 1.dp)
        Row(
            Modifier
                .clickable(interactionSource = remember {
                    MutableInteractionSource()
                }, indication = null) {
                    // The sheet opens only when batches exist; otherwise a toast says there is no
                    // batch information. The sheet receives the selectedBatch state object rather
                    // than its current value, and the text in this row reads that same state.
                    if (mVM.batchList.isNotEmpty()) {
                        sheetState.setContent(EnrollRateBottomSheetContent(mVM.selectedBatch, mVM))
                    } else {
                        ToastUtils.showToast("暂无批次信息")
                    }
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "报考批次",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp, bottom = 18.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = style.primaryText
            )
            // Reads the same selectedBatch state that the action buttons pass to getSchoolCheck,
            // so the batch shown here is the batch that gets checked.
            Text(text = mVM.selectedBatch.value, fontSize = 12.sp, color = style.primaryText)
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down_2),
                contentDescription = "报考批次",
                modifier = Modifier.padding(start = 8.dp, top = 1.dp)
            )
        }
        Divider(color = style.divider, thickness = 1.dp)
        Row(
            Modifier
                .clickable(interactionSource = remember {
                    MutableInteractionSource()
                }, indication = null) {
                    // Opens the school search route. This file never writes selectedSchool; it
                    // only reads it in this row and in the action buttons.
                    navigation.navigate("enroll_school_search_page")
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "目标院校",
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp, bottom = 18.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = style.primaryText
            )
            // A selected school shows its noStyleName, or blank text if that name is null. The
            // hint text in hintText colour appears only when no school is selected at all.
            mVM.selectedSchool.value?.let {
                Text(text = it.noStyleName ?: "", fontSize = 12.sp, color = style.primaryText, maxLines = 1)
            } ?: run {
                Text(text = "请填写您的目标院校", fontSize = 12.sp, color = style.hintText)
            }
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down_2),
                contentDescription = "目标院校",
                modifier = Modifier.padding(start = 8.dp, top = 1.dp)
            )
        }
    }
}
