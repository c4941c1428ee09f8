/*
 * Draws the bottom-sheet panel that lists the schools chosen for comparison, with a remove action
 * per row, a compare button and a collapse arrow. SchoolBottomSheet shares two snapshot lists with
 * its caller: mCompareList holds the chosen schools and mList holds the page's schools. Whenever a
 * school leaves the comparison, the sheet clears the isSelect flag of the mList entry with the
 * same schoolId. The sheet closes itself by passing null to the host state's setContent; removing
 * the last school also fires onCompareEmpty, and the compare button hands the joined ids to the
 * navigator.
 */
package com.netease.daxue.compose.main.main_school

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.model.School
import com.netease.daxue.navigation.AppNavigator
import com.netease.daxue.navigation.LocalWidget
import com.netease.daxue.util.ImageConfigHolder
import theme.AppTheme

/**
 * Both lists are owned by the caller and changed in place here. Because they are
 * SnapshotStateLists, additions or removals made anywhere trigger recomposition of Content.
 */
class SchoolBottomSheet(
    private val mCompareList:SnapshotStateList<School>,
    private val mList:SnapshotStateList<School>,
    private val navigation: AppNavigator,
    private val onCompareEmpty:()->Unit,
) : HCModalBottomSheetState.SheetContent {
    @Composable
    override fun Content() {

        // The sheet host is read once during composition, because a CompositionLocal cannot be
        // read inside an onClick lambda. The click handlers below use this captured value to close
        // the sheet.
        val bottomSheetState = LocalWidget.current
        //底部弹窗内容（学校对比列表）
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(16.dp, 16.dp))
                .background(color = Color.White)
                .padding(start = 18.dp, end = 18.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "已选学校",
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Shows the count as, for example, "(2/3)", with only the number in blue. The 3 is
                // fixed text, and nothing in this class limits mCompareList to three entries.
                Text(
                    text = buildAnnotatedString {
                        append("(")
                        withStyle(SpanStyle(color = Color(0xff114eff))) {
                            append(mCompareList.size.toString())
                        }
                        append("/3)")
                    },
                    modifier = Modifier.padding(start = 5.dp, top = 3.dp),
                    color = AppTheme.refreshTextStyle.titleText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Reading mCompareList during composition subscribes to it, so a school removed by its
            // row's button drops out on the next recomposition. Each school gets a row followed by
            // an optional divider.
            mCompareList.forEachIndexed { index, school ->

                Column {
                    Row(
                        modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .border(
                                    BorderStroke(1.dp, AppTheme.refreshTextStyle.border),
                                    CircleShape
                                )
                                .padding(2.dp),
                            contentAlignment = Alignment.Center
                        ) {

                            val mContext = LocalContext.current

                            // A null logo loads the placeholder drawable instead.
                            // ImageConfigHolder can adjust the request builder before build is
                            // called.
                            val painter = rememberAsyncImagePainter(
                                ImageRequest.Builder(mContext)
                                    .data(school.logo ?: R.drawable.ic_placeholder)
                                    .apply { ImageConfigHolder.imageConfig(this) }
                                    .build()
                            )
                            Image(
                                contentScale = ContentScale.Crop,
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(CircleShape),
                            )

                        }
                        val name = school.name ?: ""
                        // The school name may contain HTML markup. It is parsed in legacy mode and
                        // then turned into a plain string, so tags are removed and no styling is
                        // kept. A null name becomes empty text.
                        val html = HtmlCompat.fromHtml(name, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        Text(
                            text = html.toString(),
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 13.dp),
                            fontSize = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = AppTheme.refreshTextStyle.titleText,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // Passing this source with a null indication gives the remove button no
                        // ripple. The remembered source is tied to this row's position in the
                        // loop.
                        val contrastInteractionSource = remember { MutableInteractionSource() }
                        // The row is removed from the comparison by identity, but its page entry
                        // is looked up by schoolId because the object in mList may be a different
                        // instance. If no entry in mList matches, the flag update is skipped.
                        Row(
                            modifier = Modifier.clickable(
                                interactionSource = contrastInteractionSource,
                                indication = null,
                                onClick = {
                                    mCompareList.remove(school)
                                    val justSchool = mList.find {it.schoolId==school.schoolId}
                                    justSchool?.isSelect=false
                                    if (mCompareList.size <= 0) {
                                        // Emptying the list closes the sheet first and then tells
                                        // the caller. Otherwise an open sheet would show only the
                                        // header and buttons.
                                        bottomSheetState.setContent(null)
                                        onCompareEmpty()
                                    }
                                })) {
                            Image(painter = painterResource(id = R.mipmap.ic_move_out), contentDescription = "移除")
                            Text(
                                text = "移除",
                                modifier = Modifier.padding(start = 6.dp),
                                color = AppTheme.refreshTextStyle.hintText,
                                fontSize = 12.sp
                            )
                        }
                    }
                    // Dividers go only between rows. For example, three schools give indexes 0, 1
                    // and 2, so dividers follow 0 and 1 but not 2.
                    if(index != mCompareList.lastIndex)Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.5.dp)
                }
            }

            val compareInteractionSource = remember { MutableInteractionSource() }
            // A tap closes the sheet whether or not anything is selected. Navigation and clearing
            // happen only when at least one school is chosen.
            Box(
                modifier = Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(AppTheme.refreshTextStyle.primary)
                    .clickable(
                        interactionSource = compareInteractionSource,
                        indication = null,
                        onClick = {
                            bottomSheetState.setContent(null)
                            if (mCompareList.size > 0) {
                                // Builds a comma-separated id string. For ids 12 and 34 the loop
                                // gives "12,34,", and the substring below trims it to "12,34". The
                                // size check above guarantees at least one comma, so length - 1 is
                                // never negative.
                                var ids = ""
                                for (school in mCompareList) {
                                    ids += "${school.schoolId},"
                                }
                                val schoolIds = ids.substring(0, ids.length - 1)
                                // 清空所有的勾选状态
                                mCompareList.forEach { school ->
                                    val justSchool = mList.find {it.schoolId==school.schoolId}
                                    // The flags are reset while mCompareList still holds its
                                    // schools. Clearing the list first would leave nothing to
                                    // match against mList.
                                    justSchool?.isSelect=false
                                }
                                // Emptying the shared list here resets the selection on the
                                // calling page. The ids were already copied into schoolIds.
                                mCompareList.clear()
                                // Navigation uses the string built before the list was cleared. It
                                // receives ids in the order the schools appear in mCompareList.
                                navigation.navigateToContrastSchool(schoolIds)
                            }
                        }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "去对比",
                    color = Color.White,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }

            // The collapse area only hides the sheet. It leaves mCompareList and every isSelect
            // flag unchanged, so reopening the sheet shows the same selection.
            val takeBackInteractionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .height(36.dp)
                    .clickable(
                        interactionSource = takeBackInteractionSource,
                        indication = null,
                        onClick = {
                            bottomSheetState.setContent(null)
                        }),
                contentAlignment = Alignment.Center
            ) {
                Image(painter = painterResource(id = R.mipmap.ic_arrow_down), contentDescription = "收起")
            }
        }
    }
}
