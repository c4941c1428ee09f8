/*
 * Shows a bottom-sheet panel that lists the majors picked for comparison, lets the user remove
 * each one, and starts the comparison screen. The class shares two snapshot lists with its caller:
 * mCompareList holds the current picks, and mList holds the wider list whose items carry an
 * isSelect flag. Every removal path clears the matching flag in mList by majorId, so the two lists
 * stay in step. The sheet host is read from LocalWidget, and every exit path calls
 * setContent(null) on it to dismiss the panel. Removing the last pick also calls onEmpty. The
 * compare button instead clears all picks and navigates with a comma-joined id string.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.netease.daxue.R
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.model.Major
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.LocalWidget
import theme.AppTheme

/**
 * mCompareList is changed from click handlers while also being read during composition. Because it
 * is a SnapshotStateList, each change recomposes the rows and the count in the header.
 */
class MajorBottomSheet(
    val mCompareList: SnapshotStateList<Major>,
    val mList: SnapshotStateList<Major>,
    val navigation: AppNavigator,
    val onEmpty: () -> Unit
) : HCModalBottomSheetState.SheetContent {

    @Composable
    override fun Content() {
        // The host is captured during composition so the click lambdas below can dismiss the sheet
        // later.
        val bottomSheetState = LocalWidget.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                )
                .background(Color.White)
                .padding(start = 18.dp, end = 18.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "已选专业",
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // With two picks the header reads "(2/3)", with the 2 drawn in blue. The 3 is
                // fixed text, and nothing in this method limits the list to that size.
                Text(
                    text = buildAnnotatedString {
                        append("(")
                        withStyle(SpanStyle(Color(0xFF114EFF))) {
                            append("${mCompareList.size}")
                        }
                        append("/3)")
                    },
                    modifier = Modifier.padding(start = 5.dp, top = 3.dp),
                    color = AppTheme.refreshTextStyle.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold

                )
            }
            // One row is drawn per pick. The index is used only to leave out the divider after the
            // last row.
            mCompareList.forEachIndexed { index, major ->
                val style = AppTheme.refreshTextStyle
                Column{
                    Row(
                        Modifier.padding(top = 20.dp, bottom = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name may contain HTML markup. fromHtml parses it and toString drops
                        // the styling, so only plain text is shown. A null name shows as empty
                        // text.
                        Text(
                            text = HtmlCompat.fromHtml(
                                major.name ?: "",
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString(),
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 13.dp),
                            fontSize = 15.sp,
                            style = TextStyle(
                                color = style.textPrimary,
                                fontWeight = FontWeight.Bold
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Row(
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // The pick is removed by equality. Its flag is then cleared on the
                                // first mList entry with the same majorId. If no entry matches,
                                // mList is left unchanged.
                                mCompareList.remove(major)
                                mList.firstOrNull { it.majorId == major.majorId }?.isSelect =
                                    false
                                // onEmpty is called only on this path, when the last pick has been
                                // removed one at a time. The compare button also empties the list,
                                // but it does not call onEmpty.
                                if (mCompareList.size <= 0) {
                                    bottomSheetState.setContent(null)
                                    onEmpty()
                                }
                            }
                        ) {
                            Image(painter = painterResource(id = R.mipmap.ic_arrow_down), "移除")
                            Text(
                                text = "移除",
                                Modifier.padding(start = 6.dp),
                                color = style.textSecondary,
                                fontSize = 12.sp
                            )
                        }
                    }
                    if (index != mCompareList.lastIndex) {
                        Divider(color = style.divider, thickness = 0.5.dp)
                    }
                }
            }
            val sourceByDelete = remember {
                MutableInteractionSource()
            }
            Box(
                Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(AppTheme.refreshTextStyle.primary)
                    .clickable(interactionSource = sourceByDelete, indication = null) {
                        // The sheet is dismissed before the count is checked. With no picks,
                        // pressing the button only closes the panel.
                        bottomSheetState.setContent(null)
                        // 拼接所选专业 id，清空选择后跳转对比
                        if (mCompareList.size > 0) {
                            // Ids 12 and 34 give "12,34,", and the last character is then cut to
                            // leave "12,34". The size check above ensures at least one comma
                            // exists, so removeRange never gets a negative start.
                            var contrastIds = ""
                            mCompareList.forEach {
                                contrastIds += "${it.majorId},"
                            }
                            contrastIds = contrastIds.removeRange(contrastIds.length - 1, contrastIds.length)
                            // Flags must be cleared before clear() empties the list, because this
                            // loop reads the picks to find the matching entries.
                            mCompareList.forEach {
                                mList.firstOrNull { r -> r.majorId == it.majorId }?.isSelect = false
                            }
                            // The shared picks are emptied before navigation, so the sheet starts
                            // with no selection when it is next shown.
                            mCompareList.clear()
                            navigation.navigateToContrastMajor(contrastIds)
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "去对比",
                    color = Color.White,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
            val sourceByClose = remember {
                MutableInteractionSource()
            }
            Box(
                Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .height(36.dp)
                    .clickable(interactionSource = sourceByClose, indication = null) {
                        // Collapsing only dismisses the sheet. Picks and flags are left as they
                        // are.
                        bottomSheetState.setContent(null)
                    }, contentAlignment = Alignment.Center
            ) {
                Image(painter = painterResource(id = R.mipmap.ic_move_out), "收起")
            }
        }
    }
}
