/*
 * Shows a sheet where the user picks an exam year on a wheel, then saves it or closes the sheet.
 * The class supplies content to the shared sheet state taken from LocalWidget. The user info flow
 * from UserManager sets both the starting year and the wheel's bounds. Turning the wheel changes
 * only the local mYear. Confirm launches UpdateExamYearLambda with that year and then clears the
 * sheet; cancel only clears it.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewModelScope
import com.netease.core.util.Logger2
import com.netease.daxue.compose.main.main_my.MyPageVM
import com.netease.daxue.compose.main.main_my.UpdateExamYearLambda
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalWidget
import com.netease.daxue.widget.WheelPicker
import kotlinx.coroutines.launch
import theme.AppTheme

class YearPickerBottomSheetContent : HCModalBottomSheetState.SheetContent {
    @Composable
    override fun Content() {
        // The save on confirm is launched in this view model's scope, so it keeps running after
        // the sheet leaves composition.
        val mVM: MyPageVM = viewModel()
        val bottomSheetState = LocalWidget.current
        val mUserInfo by UserManager.getUserFlow().collectAsState()
        // The remember has no key, so the start value is worked out once; later user flow
        // emissions do not reset a year the user has scrolled to.
        var mYear by remember {
            // Falls back from examYear to the first list entry, then to 0; for example, a null
            // examYear with list [2024, 2025] starts at 2024.
            mutableStateOf(mUserInfo?.examYear ?: (mUserInfo?.examYearList?.getOrNull(0) ?: 0))
        }
        val bgColor = Color(0xFFFFFFFF)
        Column(
            modifier = Modifier
                .background(bgColor)
                .padding(start = 18.dp, end = 18.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Every text colour in the header row comes from this theme style.
            val refreshStyle = AppTheme.refreshTextStyle
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .padding(top = 22.dp, bottom = 11.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "取消",
                    color = refreshStyle.textSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Cancel drops the picked year: nothing is saved, only the sheet content
                        // is cleared.
                        bottomSheetState.setContent(null)
                    }
                )
                Text(
                    text = "选择高考年份",
                    color = refreshStyle.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "确定",
                    color = refreshStyle.primary,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // launch returns at once, so the sheet is cleared on the next line without
                        // waiting for the update; the year passed is mYear as it stands at the
                        // click.
                        mVM.viewModelScope.launch { UpdateExamYearLambda(mYear) }
                        bottomSheetState.setContent(null)
                    },
                )
            }
            Divider(
                color = Color(0xFFEBEBEB),
                thickness = 0.5.dp,
            )
            // The bounds are the smallest and largest list years, in any order: [2025, 2023, 2024]
            // gives 2023..2025, and a null or empty list gives 0..0.
            WheelPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                value = mYear,
                onValueChange = { mYear = it; Logger2.LogUtils.logError("picker", it.toString()) },
                range = IntRange(mUserInfo?.examYearList?.minOrNull() ?: 0, mUserInfo?.examYearList?.maxOrNull() ?: 0),
            )
        }

    }


}
