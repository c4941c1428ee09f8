/*
 * Renders one tappable school entry as a Compose row, with a logo on the left and a column of
 * stacked text rows on the right, all built from a School model. Taps are passed to the caller's
 * onClick with no visual press feedback. Missing nullable fields are shown as "-" or as empty
 * text, and the score strip is only composed when scoreYear is non-null. A divider closes the
 * column so that consecutive entries are separated.
 */
package com.netease.daxue.compose.enroll_data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.compose.widget.SchoolLogo
import com.netease.daxue.compose.widget.htmlcompose.HtmlText
import com.netease.daxue.model.School
import theme.AppTheme

@Composable
fun EnrollDataSchoolItem(
    model: School,
    onClick: () -> Unit
) {
    val appTheme = AppTheme.refreshTextStyle
    // The source is remembered so the same instance survives recomposition; together with
    // indication = null, clicks are still received but no press effect is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes after clickable in the chain, so the padded area is also part of the tap
    // target.
    Row(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = { onClick() }
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 18.dp, top = 16.dp, end = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        SchoolLogo(model)
        // weight(1f) gives the column all the width the logo leaves, so long text is cut short
        // instead of pushing past the row edge.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // A null name becomes empty text; the 40dp end padding plus one ellipsized line
                // keeps the name clear of the right edge.
                HtmlText(
                    text = model.name ?: "",
                    style = TextStyle(color = appTheme.primary, fontWeight = FontWeight.Bold),
                    fontSize = 15.sp,
                    modifier = Modifier
                        .padding(end = 40.dp)
                        .weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(modifier = Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                // The 90dp width cap on the location keeps room for the text after it in this row.
                Text(
                    text = "${model.province}${model.city}",
                    modifier = Modifier.widthIn(max = 90.dp),
                    color = appTheme.secondary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The leading space separates this text from the location, and a null owner adds
                // nothing after the property.
                Text(
                    text = " ${model.property} ${model.owner ?: ""}",
                    color = appTheme.secondary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // In the plan row, each missing value falls back to "-". planNum is compared against
            // null explicitly, so any present value, including 0, is printed as its number.
            Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = "${model.planYear ?: "-"}", color = appTheme.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(text = "", color = appTheme.tertiary, fontSize = 12.sp)
                Text(text = if (model.planNum == null) "-" else "${model.planNum}", color = Color(0xFF2A2A2A), fontSize = 12.sp)
                Text(text = "", modifier = Modifier.padding(start = 17.dp), color = appTheme.tertiary, fontSize = 12.sp)
                Text(text = "${model.planCode ?: "-"}", color = Color(0xFF2A2A2A), fontSize = 12.sp)
            }
            // Only scoreYear gates the strip; the other score fields fall back one by one:
            // scoreNum to "-", and minScore and scoreRank to empty text.
            if (model.scoreYear != null) {
                // FlowRow moves entries onto a new line when they don't fit. The outer padding is
                // applied before clip and background, and the inner padding after them, so the
                // rounded box sits 6dp below the plan row and its content is inset by 5dp and 3dp.
                FlowRow(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = Color(0x0D114EFF))
                        .padding(start = 5.dp, top = 3.dp, end = 5.dp, bottom = 3.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(painter = painterResource(id = R.mipmap.ic_dot_blue), contentDescription = "")
                        // The 15dp end padding spaces this entry from the next one; the last entry
                        // has none, so there is no trailing gap.
                        Text(text = "${model.scoreYear}${model.scoreNum ?: "-"}", modifier = Modifier.padding(start = 3.dp, end = 15.dp), color = appTheme.score, fontSize = 10.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(painter = painterResource(id = R.mipmap.ic_dot_blue), contentDescription = "")
                        Text(text = "${model.minScore ?: ""}", modifier = Modifier.padding(start = 3.dp, end = 15.dp), color = appTheme.score, fontSize = 10.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(painter = painterResource(id = R.mipmap.ic_dot_blue), contentDescription = "")
                        Text(text = "${model.scoreRank ?: ""}", modifier = Modifier.padding(start = 3.dp), color = appTheme.score, fontSize = 10.sp)
                    }
                }
            }
            // The divider sits inside the padded column, so it starts after the logo and its 10dp
            // gap rather than at the row's left edge.
            Divider(Modifier.padding(top = 18.dp), color = appTheme.divider, thickness = 0.8.dp)
        }
    }
}
