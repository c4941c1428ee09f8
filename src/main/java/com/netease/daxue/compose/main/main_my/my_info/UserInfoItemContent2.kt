/*
 * Renders a rounded card with three tappable rows: home province, subject selection with score,
 * and exam year, all read from one observed UserModel state. Every read of userInfo.value happens
 * during composition, so a change to that state recomposes the card with the new values. Taps go
 * to action objects built from the constructor's navigator and bottom sheet state. Each action is
 * wrapped in remember, so it is rebuilt only when its keys change. Missing values fall back to
 * prompt text, and a set province or year adds a lock icon.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.widget.HCModalBottomSheetState
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import theme.AppTheme

/**
 * Keeps the state, navigator and bottom sheet state, so invoke can run as a composable inside a
 * lazy list item and reuse the same three objects across recompositions.
 */
class  UserInfoItemContent2(private val userInfo: State<UserModel?>, private val navigate: AppNavigator, private val bottomSheetState: HCModalBottomSheetState) {
    @Composable
    operator fun invoke(self: LazyItemScope) {
        // The top padding comes before clip and background, so it leaves a 12dp gap above the
        // card. The 18dp start and end padding comes after the background, so it sits inside the
        // rounded area.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(top = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppTheme.refreshTextStyle.cardBackground)
                .padding(start = 18.dp, end = 18.dp),

            verticalArrangement = Arrangement.Top) {

            //生源地
            val provinceInteractionSource = remember {
                // Remembered so the same interaction source survives recomposition; because
                // indication is null, no ripple is drawn for this row.
                MutableInteractionSource()
            }
            // Here clickable comes before padding, so the 16dp top and bottom padding is part of
            // the tap area. The click action is recreated only when userInfo or navigate changes
            // identity.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = provinceInteractionSource,
                        onClick = remember(userInfo, navigate) { ScoreCollectCheckAction(userInfo, navigate) },
                        indication = null,
                    )
                    .fillMaxWidth().wrapContentHeight()
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = AppTheme.refreshTextStyle.titleText,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("生源地")
                        }
                        // A null or empty province adds a red asterisk and a 10sp second line
                        // warning that the province cannot be changed once set. A non-empty
                        // province shows only the bold title.
                        val provinceName = userInfo.value?.userSelectObject?.provinceName
                        if (provinceName.isNullOrEmpty()) {
                            withStyle(
                                SpanStyle(
                                    color = AppTheme.refreshTextStyle.requiredMark,
                                    fontSize = 15.sp
                                )
                            ) {
                                append("*")
                            }
                            withStyle(
                                SpanStyle(
                                    color = AppTheme.refreshTextStyle.secondaryText,
                                    fontSize = 10.sp
                                )
                            ) {
                                append("\n(省份设置后将不可更改，请谨慎选择)")
                            }
                        }

                    },
                    modifier = Modifier.weight(1f)

                )

                // The lock test below checks only for null, so an empty province name shows both
                // the asterisk above and the lock icon.
                val userSelectObject = userInfo.value?.userSelectObject
                val provinceName = userSelectObject?.provinceName

                if (provinceName != null) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_lock),
                        contentDescription = "生源地",
                        )
                }


                // Falls back to the prompt only on null; an empty province name renders as empty
                // text.
                Text(
                    text = userInfo.value?.userSelectObject?.provinceName ?: "请点击修改",
                    modifier = Modifier
                        .padding(start = 4.dp),
                    color = AppTheme.refreshTextStyle.secondaryText,
                    fontSize = 12.sp
                )

                // The arrow drawable switches on null alone: no province picks ic_arrow_right_1,
                // and any non-null value, even an empty one, picks ic_arrow_right_3.
                Image(
                    painter = painterResource(
                        id = if (userInfo.value?.userSelectObject?.provinceName == null) R.drawable.ic_arrow_right_1
                        else R.drawable.ic_arrow_right_3
                    ),
                    contentDescription = "生源地",
                    modifier = Modifier
                        .padding(start = 6.dp),
                    )

            }
            Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)
            //选科与成绩
            val scoreInteractionSource = remember {
                MutableInteractionSource()
            }
            // Unlike the province row, padding comes before clickable, so only the area inside the
            // 16dp vertical padding responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp, 16.dp, 0.dp, 16.dp)
                    .clickable(
                        interactionSource = scoreInteractionSource,
                        onClick = remember(navigate) { ScoreCollectNavAction(navigate) },
                        indication = null,
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "选科与成绩",
                    modifier = Modifier
                        .weight(1f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )

                // Builds the summary only when hasSelectObject is exactly true. For objectSelect
                // "A", score 600 and rank 1200 it reads "A/600分/1200名". A null rank drops the last
                // part, giving "A/600分", and a null score still leaves "A/分".
                Text(
                    text = if (userInfo.value?.hasSelectObject == true)
                        (userInfo.value?.userSelectObject?.objectSelect
                            ?: "") + "/" +
                                "${userInfo.value?.userSelectObject?.score ?: ""}分" +
                                (userInfo.value?.userSelectObject?.rank?.let { "/${it}名" } ?: "")
                    else "请点击修改",
                    color = AppTheme.refreshTextStyle.secondaryText,
                    fontSize = 12.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right_1),
                    contentDescription = "选科与成绩",
                    modifier = Modifier.padding(start = 6.dp),
                )
            }
            Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)
            //参加高考年份
            val yearInteractionSource = remember {
                MutableInteractionSource()
            }
            // Same padding-then-clickable order as the score row, so taps in the 16dp vertical
            // bands are not caught.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp, 16.dp, 0.dp, 16.dp)
                    .clickable(
                        interactionSource = yearInteractionSource,
                        onClick = remember(bottomSheetState) {
                            // Keyed on bottomSheetState, so the open action is rebuilt only when a
                            // different sheet state instance is passed in.
                            BottomSheetOpenAction(
                                bottomSheetState
                            )
                        },
                        indication = null,
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "高考年份",
                    modifier = Modifier
                        .weight(1f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The lock appears for any non-null year, matching the null-only check used for
                // the province lock.
                if (userInfo.value?.examYear != null) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_lock),
                        contentDescription = "高考年份",
                    )
                }
                // The elvis result is either examYear or the prompt string, and toString turns
                // whichever it is into the displayed text.
                Text(
                    text = (userInfo.value?.examYear ?: "请点击选择").toString(),
                    modifier = Modifier
                        .padding(start = 4.dp),
                    color = AppTheme.refreshTextStyle.secondaryText,
                    fontSize = 12.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right_1),
                    contentDescription = "高考年份",
                    modifier = Modifier.padding(start = 6.dp),
                )
            }
        }

    }
}
