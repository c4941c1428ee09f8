/*
 * Draws the search bar as one full-width row. The row holds a search icon, the queryText entry
 * from the ViewModel's search params, and a clear icon. When queryText is absent, the text falls
 * back to a hint in the theme's hint colour. Tapping the clear icon removes the entry, and that
 * removal is the only write this composable makes to the ViewModel.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import theme.AppTheme

/**
 * 搜索框
 */
@Composable
fun SearchBarContent(vm: MajorVM) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_search),
            contentDescription = null,
            modifier = Modifier.padding(start = 13.dp)
        )
        // A null lookup means the key is absent, and it selects both the hint string and the hint
        // colour. An empty string is still shown as-is, in black.
        val queryText = vm.searchParams["queryText"]
        Text(
            text = queryText ?: "搜索你感兴趣的专业",
            modifier = Modifier
                .padding(start = 5.dp)
                .weight(1f),
            color = if (queryText != null) Color.Black else AppTheme.refreshTextStyle.hintTextColor,
            fontSize = 12.sp
        )
        // The clear icon appears only while the key exists, even when its value is empty.
        if (queryText != null) {
            Image(
                painter = painterResource(id = R.mipmap.ic_clear),
                contentDescription = "清空",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable {
                        // An empty value is never removed, so tapping clear on it does nothing and
                        // the icon stays visible.
                        if (queryText.isNotEmpty()) {
                            vm.searchParams.remove("queryText")
                        }
                    }
            )
        }
    }
}
