/*
 * Supplies the sheet body for choosing a batch type: a header row with cancel, title and confirm
 * buttons, then a wheel picker over the view model's batchList. The wheel writes only to a local
 * pending state seeded from mBatch, so the caller's MutableState changes only when confirm is
 * tapped. Both buttons close the sheet by clearing the content of the HCModalBottomSheetState read
 * from LocalWidget. Cancel discards the pending choice.
 */
package com.netease.daxue.compose.enroll_rate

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.netease.core.util.Logger2
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.navigation.LocalWidget
import com.netease.daxue.widget.WheelPickerString

import theme.AppTheme

class EnrollRateBottomSheetContent(val mBatch: MutableState<String>, val viewModel: EnrollRateInputVM): HCModalBottomSheetState.SheetContent {
    @Composable
    override fun Content() {
        val bottomSheetState = LocalWidget.current
        // Pending selection, only written back to mBatch on confirm
        val batch = remember {
            mutableStateOf(mBatch.value)
        }
        Column (modifier = Modifier
            .background(Color.White)
            .padding(start = 18.dp, end = 18.dp),
            verticalArrangement = Arrangement.Top){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .padding(top = 18.dp, bottom = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // Each button gets its own remembered interaction source, and with indication null
                // the taps show no ripple or pressed feedback.
                val interactionSource = remember { MutableInteractionSource() }
                val interactionSource1 = remember { MutableInteractionSource() }
                Text(text = "取消",
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Cancel only clears the sheet, so mBatch keeps its earlier value and
                            // whatever the wheel shows is not applied.
                            bottomSheetState.setContent(null)
                        },
                    color = AppTheme.refreshTextStyle.textSecondary,
                    fontSize = 14.sp)
                Text(text = "选择批次类型",
                    color = AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold)
                Text(text = "确定",
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource1,
                            indication = null
                        ) {
                            // This is the commit point: if mBatch held X and the wheel was moved
                            // to Y, mBatch becomes Y here, and then the sheet is cleared.
                            mBatch.value = batch.value
                            bottomSheetState.setContent(null)
                        },
                    color = AppTheme.refreshTextStyle.primary,
                    fontSize = 14.sp)
            }
            Divider(color = Color(0xFFEBEBEB), thickness = 0.5.dp)
            // The wheel is bound to the pending value. Each change updates only that local state
            // and is logged under the tag picker, while the choices come from viewModel.batchList.
            WheelPickerString(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                value = batch.value,
                onValueChange = {
                    batch.value = it
                    Logger2.LogUtils.logError( "picker", it)
                },
                range = viewModel.batchList)
        }
    }
}
