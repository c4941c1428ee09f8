/*
 * Renders a bold heading above a row of three equal-width stat columns, one each for schools,
 * majors and cities. Each column pairs an icon with one line of text: a large count followed by a
 * small unit label. The counts come from the optional IndexUserVo. Text colors come from
 * AppTheme.refreshTextStyle. The composable keeps no state and redraws from its parameters on each
 * recomposition.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.netease.daxue.R
import com.netease.daxue.model.IndexUserVo
import theme.AppTheme

/** Shows how many schools, majors and cities match the user's score. */
@Composable
fun SchoolMajorCityStats(modifier: Modifier = Modifier,vo:IndexUserVo? = null) {
    // The theme is read once and shared by all three columns: primary colors each count and
    // secondary colors each unit label.
    val themeColors = AppTheme.refreshTextStyle
    // The caller's modifier applies only to this outer Column; the inner layouts start from a
    // fresh Modifier.
    Column (modifier=modifier,Arrangement.Top, Alignment.CenterHorizontally){
        Text(text = "根据你的分数，为你筛选出以下结果：", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight(600))
        Row(modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth(), Arrangement.spacedBy(32.dp), Alignment.Top) {
            Column (modifier=Modifier.weight(1f), Arrangement.Top, Alignment.CenterHorizontally){
                Image(painter = painterResource(id = R.mipmap.ic_home_college), contentDescription = "院校")
                Text(buildAnnotatedString {
                    // The custom font family is built inside the builder and styles only the
                    // numeric span, not the unit label.
                    val fontFamily = FontFamily(Font(R.font.altgot2n))
                    withStyle(SpanStyle(color = themeColors.primary, fontSize = 24.sp, fontFamily = fontFamily)) {
                        // If vo is null, the count falls back to 0, so the column shows 0 followed
                        // by the unit label.
                        append((vo?.schoolNum ?: 0).toString())
                    }
                    withStyle(SpanStyle(color = themeColors.secondary, fontSize = 10.sp)) {
                        append("所学校")
                    }
                },modifier=Modifier.padding(top = 10.dp), maxLines = 1)
            }
            // This column repeats the school column's layout but reads majorNum.
            Column (modifier=Modifier.weight(1f), Arrangement.Top, Alignment.CenterHorizontally){
                Image(painter = painterResource(id = R.mipmap.ic_home_major), contentDescription = "专业")
                Text(buildAnnotatedString {
                    val fontFamily = FontFamily(Font(R.font.altgot2n))
                    withStyle(SpanStyle(color = themeColors.primary, fontSize = 24.sp, fontFamily = fontFamily)) {
                        append((vo?.majorNum ?: 0).toString())
                    }
                    withStyle(SpanStyle(color = themeColors.secondary, fontSize = 10.sp)) {
                        append("个专业")
                    }
                },modifier=Modifier.padding(top = 10.dp), maxLines = 1)
            }
            // This column repeats the same layout but reads cityNum.
            Column (modifier=Modifier.weight(1f), Arrangement.Top, Alignment.CenterHorizontally){
                Image(painter = painterResource(id = R.mipmap.ic_home_city), contentDescription = "城市")
                Text(buildAnnotatedString {
                    val fontFamily = FontFamily(Font(R.font.altgot2n))
                    withStyle(SpanStyle(color = themeColors.primary, fontSize = 24.sp, fontFamily = fontFamily)) {
                        append((vo?.cityNum ?: 0).toString())
                    }
                    withStyle(SpanStyle(color = themeColors.secondary, fontSize = 10.sp)) {
                        append("个城市")
                    }
                },modifier=Modifier.padding(top = 10.dp), maxLines = 1)
            }
        }
    }
}
