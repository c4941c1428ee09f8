/*
 * Draws the blue header of the exam score page: a back icon and a centred title, then a white
 * rounded score card, then a tips row. ExamScoreHeader places these in a ConstraintLayout inside a
 * 280dp gradient Box and passes its nullable model to ExamScoreCard. ExamScoreCard splits the card
 * into three columns with two 1dp dividers: my score, rank range with a progress indicator, and
 * same-score count. Both composables read navigation from LocalNavigation. A null model falls back
 * to "0", empty strings and a 0f percent, and leaves the same-score chart out.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.netease.daxue.R
import com.netease.daxue.model.ExamScoreHeaderModel
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

/**
 * The gradient Box has a fixed 280dp height, and statusBarsPadding is applied only to the inner
 * layout, so the gradient also paints behind the status bar while the content starts below it.
 */
@Composable
fun ExamScoreHeader(model: ExamScoreHeaderModel?) {
    val navigation = LocalNavigation.current
    val resColorText = AppTheme.refreshTextStyle

    Box(
        Modifier
            .fillMaxWidth()
            .height(280.dp)
            .background(Brush.verticalGradient(0.0f to Color(0xFF2B61FF), 1.0f to Color(0xFF114EFF)))
    ) {

        ConstraintLayout(
            Modifier
                .statusBarsPadding()
                .fillMaxSize()
        ) {
            // Vertically the refs stack as back/title, then card, then tips, and the tips row is
            // tied to the parent bottom; that row's 28dp bottom margin fixes how far from the
            // header's bottom edge the stack ends.
            val (vBack, vTitle, vCard, vTips) = createRefs()
            // The click uses a remembered interaction source with a null indication, so tapping
            // back shows no ripple before goBack runs.
            Image(
                painter = painterResource(R.mipmap.ic_back),
                contentDescription = "返回",
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .size(40.dp)
                    .constrainAs(vBack) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { navigation.goBack() }
            )
            Text(
                text = "分数排名",
                color = resColorText.white,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .constrainAs(vTitle) {
                        // Linking both start and end with equal 18dp margins centres the title
                        // horizontally; linking its top and bottom to the 40dp back icon centres
                        // it vertically on that icon's row.
                        start.linkTo(parent.start, margin = 18.dp)
                        top.linkTo(vBack.top)
                        bottom.linkTo(vBack.bottom)
                        end.linkTo(parent.end, margin = 18.dp)
                    }
            )
            // The card's width fills the space between the 18dp side margins, and its height is
            // fixed at 110dp whatever the remaining space.
            ExamScoreCard(
                modifier = Modifier
                    .constrainAs(vCard) {
                        start.linkTo(parent.start, margin = 18.dp)
                        end.linkTo(parent.end, margin = 18.dp)
                        top.linkTo(vTitle.bottom, margin = 30.dp)
                        bottom.linkTo(vTips.top, margin = 0.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.value(110.dp)
                    }
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = resColorText.white),
                model = model
            )
            val desc = model?.desc ?: ""
            Row(
                modifier = Modifier
                    .constrainAs(vTips) {
                        // fillToConstraints makes the row span exactly the card's width (same 18dp
                        // margins), so the tip text lines up with the card edges.
                        width = Dimension.fillToConstraints
                        height = Dimension.preferredWrapContent
                        start.linkTo(parent.start, margin = 18.dp)
                        end.linkTo(parent.end, margin = 18.dp)
                        top.linkTo(vCard.bottom, margin = 6.dp)
                        bottom.linkTo(parent.bottom, margin = 28.dp)
                    },
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_tips),
                    contentDescription = "描述",
                    modifier = Modifier
                        .size(15.dp)
                        .padding(start = 3.dp, end = 2.dp)
                )
                Text(
                    text = desc,
                    color = Color(0xAAFFFFFF),
                    fontSize = 11.sp,

                    )
            }
        }
    }
}

/**
 * The caller's modifier carries the constraints, clip and white background; this composable only
 * lays out the card's contents.
 */
@Composable
fun ExamScoreCard(modifier: Modifier, model: ExamScoreHeaderModel?) {

    val resColorText = AppTheme.refreshTextStyle
    val navigation = LocalNavigation.current

    ConstraintLayout(modifier = modifier) {
        val (vDiv1, vDiv2, vMyScoreText, vMyScore, vObjectSelect, vRankRegionText, vRankRegionProgress, vRankNameText, vSameScoreText, vSameScoreNum) = createRefs()
        Image(
            painter = painterResource(R.mipmap.ic_divider),
            contentDescription = "分割线",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.constrainAs(vDiv1) {
                // vDiv1 and vDiv2 link to each other's edges, so the two 1dp lines settle about a
                // third and two thirds across the card. This gives the three columns that every
                // other element centres on.
                start.linkTo(parent.start)
                end.linkTo(vDiv2.start)
                top.linkTo(parent.top, margin = 16.dp)
                bottom.linkTo(parent.bottom, margin = 16.dp)
                width = Dimension.value(1.dp)
                // With 16dp top and bottom margins and a 110dp card, each divider is 110 - 32 =
                // 78dp tall.
                height = Dimension.fillToConstraints
            }
        )

        Image(
            painter = painterResource(R.mipmap.ic_divider),
            contentDescription = "分割线",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.constrainAs(vDiv2) {
                start.linkTo(vDiv1.end)
                end.linkTo(parent.end)
                top.linkTo(parent.top, margin = 16.dp)
                bottom.linkTo(parent.bottom, margin = 16.dp)
                width = Dimension.value(1.dp)
                height = Dimension.fillToConstraints
            }
        )


        Row(modifier = Modifier
            .constrainAs(vMyScoreText) {
                top.linkTo(parent.top, margin = 13.dp)
                start.linkTo(parent.start)
                // Start at parent start and end at vDiv1 centres this label in the first column;
                // the score and subject text below reuse these bounds.
                end.linkTo(vDiv1.end)
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Tapping the label or its edit icon opens the score collection route, passing
                // isShowBack=true as a query argument.
                navigation.navigate("score_collect_page?isShowBack=true")
            }, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "我的成绩",
                color = resColorText.textPrimary,
                fontSize = 14.sp
            )
            Image(
                painter = painterResource(R.mipmap.ic_edit_1),
                contentDescription = "编辑",
                modifier = Modifier
                    .size(20.dp)
                    .padding(start = 3.dp)
            )
        }

        Row(
            modifier = Modifier.constrainAs(vMyScore) {
                // Linking to the label's start and end centres the score row under "我的成绩" rather
                // than under the column as a whole.
                start.linkTo(vMyScoreText.start)
                end.linkTo(vMyScoreText.end)
                top.linkTo(vMyScoreText.bottom, margin = 12.dp)
            },
            horizontalArrangement = Arrangement.Start
        ) {
            // The score is shown as a string, so whatever text the model holds appears unchanged;
            // only a null model or score gives "0".
            val score = model?.score ?: "0"
            Text(
                text = score,
                color = resColorText.accent,
                fontSize = 24.sp,
                fontFamily = FontFamily(Font(R.font.din_alternate)),
                modifier = Modifier
                    .alignByBaseline()
            )
            Text(
                text = "分",
                color = resColorText.textPrimary,
                fontSize = 12.sp,
                modifier = Modifier
                    .alignByBaseline()
                    .padding(start = 0.dp)
            )
        }

        val objectSelect = model?.objectSelect ?: ""
        Text(
            text = objectSelect,
            color = resColorText.textSecondary,
            fontSize = 11.sp,
            modifier = Modifier.constrainAs(vObjectSelect) {
                start.linkTo(vMyScore.start)
                end.linkTo(vMyScore.end)
                // Anchored 16dp above the card bottom, so this line sits at the same height as the
                // rank text in the middle column.
                bottom.linkTo(parent.bottom, margin = 16.dp)
            }
        )


        Text(
            text = "排名区间",
            color = resColorText.textPrimary,
            fontSize = 14.sp,
            modifier = Modifier.constrainAs(vRankRegionText) {
                top.linkTo(parent.top, margin = 13.dp)
                start.linkTo(vDiv1.end)
                // Between the two dividers, so this label and the progress box under it centre in
                // the middle column.
                end.linkTo(vDiv2.start)
            }
        )
        Box(
            modifier = Modifier.constrainAs(vRankRegionProgress) {
                start.linkTo(vRankRegionText.start)
                end.linkTo(vRankRegionText.end)
                top.linkTo(vRankRegionText.bottom, margin = 5.dp)
                // The box is fixed at 80 by 40dp, while RankRegionProgress is given an 80dp
                // component size.
                width = Dimension.value(80.dp)
                height = Dimension.value(40.dp)
            }
        ) {
            // rankPercent is passed straight through as the foreground sweep angle, with 0f when
            // the model or value is null.
            RankRegionProgress(componentSize = 80.dp, backgroundIndicatorStrokeWidth = 20.0f, foregroundSweepAngle = model?.rankPercent ?: 0.0f)
        }
        // With no rank region the text is just the "名" suffix, never "null名".
        val rankRegion = model?.rankRegion ?: ""
        Text(
            text = "${rankRegion}名",
            color = resColorText.textSecondary,
            fontSize = 11.sp,
            modifier = Modifier.constrainAs(vRankNameText) {
                start.linkTo(vRankRegionProgress.start)
                end.linkTo(vRankRegionProgress.end)
                bottom.linkTo(parent.bottom, margin = 16.dp)
            }
        )

        //同分人数
        Text(
            text = "同分人数",
            color = resColorText.textPrimary,
            fontSize = 14.sp,
            modifier = Modifier.constrainAs(vSameScoreText) {
                top.linkTo(parent.top, margin = 13.dp)
                start.linkTo(vDiv2.end)
                end.linkTo(parent.end)
            }
        )
        Box(
            modifier = Modifier.constrainAs(vSameScoreNum) {
                // This box fills the third column below its label: 6dp from the divider, 8dp from
                // the right edge and bottom. BottomCenter alignment keeps the chart anchored to
                // the bottom if it is smaller.
                top.linkTo(vSameScoreText.bottom)
                start.linkTo(vDiv2.end, margin = 6.dp)
                end.linkTo(parent.end, margin = 8.dp)
                bottom.linkTo(parent.bottom, margin = 8.dp)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }, contentAlignment = Alignment.BottomCenter
        ) {
            // The chart is drawn only when a model exists; with null the box stays empty rather
            // than showing placeholder data.
            model?.let {
                ExamScoreHeaderChat(model = it)
            }

        }
    }
}
