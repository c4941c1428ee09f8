/*
 * Shows the school enrollment-data page inside BasePage and provides a clickable sort toggle for
 * its list. Each OrderItem reads and writes two MutableState holders passed in by the caller:
 * currentName marks the active sort field and sortType holds its direction as 0 or 1. A click
 * updates that state and copies it into the view model's searchParams under "order" and "sort".
 * Recomposition then redraws each item's icon and text colour from the new state.
 */
package com.netease.daxue.compose.enroll_data

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.base.BasePage
import theme.AppTheme
import kotlin.math.abs

/**
 * 招生大数据大学页面
 */
@Composable
fun EnrollDataSchoolPage() {
    BasePage {
        EnrollDataSchoolPageBody()
    }
}

/**
 * 大数据列表页的顺序切换按钮单元
 */
@Composable
fun OrderItem(
    sortType: MutableState<Int>,
    name: String,
    currentName: MutableState<String>,
    mVM: EnrollDataSchoolVM,
    modifier: Modifier
) {
    val focusManager = LocalFocusManager.current

    // Remembered so clicks keep one interaction source; together with indication = null, no press
    // ripple is drawn.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            // Drops focus from any focused field before the sort changes.
            focusManager.clearFocus()
            // 如果点击的是不同项的按钮
            if (name != currentName.value) {
                currentName.value = name
                // Switching to a different field always starts at direction 1, which shows the up
                // icon.
                sortType.value = 1
                mVM.searchParams.put("order", name)
                mVM.searchParams.put("sort", sortType.value.toString())
            } else {    // 点击的是同一个按钮
                // abs(x - 1) flips 1 to 0 and 0 to 1. "order" is left as it is because the field
                // did not change.
                sortType.value = abs(sortType.value - 1)
                mVM.searchParams.put("sort", sortType.value.toString())
            }
        }
    ) {
        // 选择的图标
        var image = R.mipmap.ic_no_sort
        // Only the active item shows a direction icon. Inactive items keep the no-sort icon.
        if (currentName.value == name) {
            if (sortType.value == 0) {
                image = R.mipmap.ic_down_sort
            } else if (sortType.value == 1) {
                image = R.mipmap.ic_up_sort
            }
        }

        Image(
            painter = painterResource(id = image),
            contentDescription = "${name}排序",
            modifier = Modifier.padding(top = 2.dp, end = 3.dp)
        )

        // 排序方式
        var color = AppTheme.refreshTextStyle.secondaryText
        // The active field's label is drawn in black and the others use the theme's secondary text
        // colour.
        if (currentName.value == name) {
            color = Color.Black
        }

        Text(
            text = name,
            color = color,
            fontSize = 12.sp
        )
    }
}
