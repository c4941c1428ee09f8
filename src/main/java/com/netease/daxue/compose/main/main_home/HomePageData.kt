/*
 * Renders a home-page summary of a user's selection: a ring of three overlaid Lottie animations
 * with the total count in the middle, and beside it three coloured cards with the rush, safe and
 * floor counts. A separate header row shows province, subject choice, score and optional rank,
 * with an edit icon at the end. HomePageData reads the counts from UserSelectObject and turns each
 * into a share of the total. When the data or the animatables change, it drives the Animatables
 * held in MainHomePageVM.HomeState toward those shares. Each Lottie then reads its Animatable's
 * current value as its progress on every recomposition.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.netease.daxue.R
import com.netease.daxue.model.UserSelectObject
import theme.AppTheme

/**
 * Without a pageState no animation runs and every ring stays at progress 0, while the numbers
 * still show.
 */
@Composable
fun HomePageData(data: UserSelectObject?, pageState: MainHomePageVM.HomeState? = null, modifier: Modifier) {
    // Each composition loads asynchronously from a raw resource, so the ring layers can appear a
    // moment after the text.
    val composition1 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_progress1))
    val composition2 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_progress2))
    val composition3 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_progress3))

    // A null data object or null field counts as 0 here, so the ring math never sees null.
    val floor = data?.floor ?: 0
    val safe = data?.safe ?: 0
    val rush = data?.rush ?: 0
    // Never below 1, it divides the ring progress values
    val mAll = (floor + safe + rush).run { if (this < 1) 1 else this }
    // Keyed on the data object, so new data restarts all three animations; a running animateTo is
    // cancelled and the new one starts from the current value. Example: floor 2, safe 3, rush 5
    // gives mAll 10 and targets 0.2, 0.3 and 0.5. All zeros give mAll 1 and every target 0.
    LaunchedEffect(pageState?.secondAnimatable ,data) {
        pageState?.secondAnimatable?.animateTo(floor.toFloat() / mAll, tween(1000, easing = LinearEasing))
    }
    LaunchedEffect(pageState?.thirdAnimatable, data) {
        pageState?.thirdAnimatable?.animateTo(safe.toFloat() / mAll, tween(1000, easing = LinearEasing))
    }
    LaunchedEffect(pageState?.fourthAnimatable ,data) {
        pageState?.fourthAnimatable?.animateTo(rush.toFloat() / mAll, tween(1000, easing = LinearEasing))
    }

ConstraintLayout(modifier) {
    val (vProgress1, ringFill, ringBack, sumText, vFloorBg, floorLabel, floorValue, vSafeBg, safeLabel, safeValue, vRushBg, rushLabel, rushValue) = createRefs()
    // The progress argument takes a value from 0 to 1. vProgress1 is the fixed 140dp anchor; its
    // top and bottom links to the parent centre it vertically, and the other ring layers and the
    // cards align to it.
    LottieAnimation(composition1, pageState?.secondAnimatable?.value ?: 0f, modifier = Modifier.constrainAs(vProgress1) {
        height = Dimension.value(140.dp)
        width = Dimension.value(140.dp)
        start.linkTo(parent.start, 0.dp)
        top.linkTo(parent.top, 0.dp)
        bottom.linkTo(parent.bottom)
    })

    // Linked on all four sides to vProgress1 with equal size, so this layer sits exactly over the
    // first; later children draw on top.
    LottieAnimation(composition2, pageState?.thirdAnimatable?.value ?: 0f, modifier = Modifier.constrainAs(ringFill) {
        height = Dimension.value(140.dp)
        width = Dimension.value(140.dp)
        start.linkTo(vProgress1.start, margin = 0.dp)
        top.linkTo(vProgress1.top, margin = 0.dp)
        bottom.linkTo(vProgress1.bottom, margin = 0.dp)
        end.linkTo(vProgress1.end, margin = 0.dp)
    })

    // Third layer, same bounds; it is drawn above the other two.
    LottieAnimation(composition3, pageState?.fourthAnimatable?.value ?: 0f, modifier = Modifier.constrainAs(ringBack) {
        height = Dimension.value(140.dp)
        width = Dimension.value(140.dp)
        start.linkTo(vProgress1.start, margin = 0.dp)
        top.linkTo(vProgress1.top, margin = 0.dp)
        bottom.linkTo(vProgress1.bottom, margin = 0.dp)
        end.linkTo(vProgress1.end, margin = 0.dp)
    })

    // Shows the raw sum, so it reads 0 when all counts are zero even though mAll was clamped to 1.
    Text(
        (floor + safe + rush).toString(),
        modifier = Modifier
            .constrainAs(sumText) {
                height = Dimension.wrapContent
                width = Dimension.wrapContent
                start.linkTo(vProgress1.start, margin = 0.dp)
                end.linkTo(vProgress1.end, margin = 0.dp)
                top.linkTo(vProgress1.top, margin = 0.dp)
                bottom.linkTo(vProgress1.bottom, margin = 0.dp)
            },
        color = AppTheme.refreshTextStyle.textColor,
        fontSize = 20.sp,
        fontFamily = FontFamily(Font(R.font.pangmen))
    )

    // Stacks the cards top to bottom as rush, safe, floor. The rush top is pinned to the ring top
    // and the floor bottom to the ring bottom, so the column spans the ring's 140dp height with
    // 20dp gaps.
    createVerticalChain(vRushBg, vSafeBg, vFloorBg, chainStyle = ChainStyle.Spread)

    // 可冲击
    Text(
        text = "可冲击",
        modifier = Modifier.constrainAs(rushLabel) {
            // Each label sits 18dp in from its card's left edge and 10dp above its bottom.
            start.linkTo(vRushBg.start, margin = 18.dp)
            bottom.linkTo(vRushBg.bottom, margin = 10.dp)
        },
        color = Color.Black,
        fontSize = 12.sp,
    )
    // Shows an empty string when data or rush is null, unlike the ring, which treats null as 0.
    // The number is right-aligned to the card end, 5dp above its bottom.
    Text(
        data?.rush?.toString() ?: "",
        Modifier.constrainAs(rushValue) {
            height = Dimension.wrapContent
            end.linkTo(vRushBg.end)
            bottom.linkTo(vRushBg.bottom, margin = 5.dp)
        },
        Color(0xFFF1BA20),
        fontSize = 24.sp,
        fontFamily = FontFamily(Font(R.font.pangmen))
    )
    // Each card spans horizontally from 7dp right of the ring to the parent end. It is declared
    // after its texts but is drawn underneath them.
    Image(
        painter = painterResource(id = R.mipmap.ic_bottom_yellow),
        contentDescription = "可冲击",
        modifier = Modifier.constrainAs(vRushBg) {
            start.linkTo(vProgress1.end, margin = 7.dp)
            end.linkTo(parent.end, margin = 0.dp)
            top.linkTo(vProgress1.top, margin = 0.dp)
            bottom.linkTo(vSafeBg.top, margin = 20.dp)
        })
    // 稳妥
    Text(
        text = "较稳妥",
        modifier = Modifier.constrainAs(safeLabel) {
            start.linkTo(vSafeBg.start, margin = 18.dp)
            bottom.linkTo(vSafeBg.bottom, margin = 10.dp)
        },
        color = Color.Black,
        fontSize = 12.sp,
    )
    Text(
        data?.safe?.toString() ?: "",
        Modifier.constrainAs(safeValue) {
            height = Dimension.wrapContent
            end.linkTo(vSafeBg.end)
            bottom.linkTo(vSafeBg.bottom, margin = 5.dp)
        },
        Color(0xFF03D6AB),
        fontSize = 24.sp,
        fontFamily = FontFamily(Font(R.font.pangmen))
    )
    // The middle card; its top and bottom links to its neighbours close the chain.
    Image(
        painter = painterResource(id = R.mipmap.ic_bottom_green),
        contentDescription = "较稳妥",
        modifier = Modifier.constrainAs(vSafeBg) {
            start.linkTo(vProgress1.end, margin = 7.dp)
            end.linkTo(parent.end, margin = 0.dp)
            top.linkTo(vRushBg.bottom, margin = 20.dp)
            bottom.linkTo(vFloorBg.top, margin = 20.dp)
        })
    //可保底
    Text(
        text = "可保底",
        modifier = Modifier.constrainAs(floorLabel) {
            start.linkTo(vFloorBg.start, margin = 18.dp)
            bottom.linkTo(vFloorBg.bottom, margin = 10.dp)
        },
        color = Color.Black,
        fontSize = 12.sp,
    )
    Text(
        data?.floor?.toString() ?: "",
        Modifier.constrainAs(floorValue) {
            height = Dimension.wrapContent
            end.linkTo(vFloorBg.end)
            bottom.linkTo(vFloorBg.bottom, margin = 5.dp)
        },
        Color(0xFF114EFF),
        fontSize = 24.sp,
        fontFamily = FontFamily(Font(R.font.pangmen))
    )
    // The bottom card; its bottom is pinned to the ring's bottom edge.
    Image(
        painter = painterResource(id = R.mipmap.ic_bottom_blue),
        contentDescription = "可保底",
        modifier = Modifier.constrainAs(vFloorBg) {
            start.linkTo(vProgress1.end, margin = 7.dp)
            end.linkTo(parent.end, margin = 0.dp)
            top.linkTo(vSafeBg.bottom, margin = 20.dp)
            bottom.linkTo(vProgress1.bottom, margin = 0.dp)
        })

}
}

/**
 * Draws a single header line of the user's province, subject choice, score and rank, separated by
 * thin half-transparent white dividers, with an edit icon pushed to the far end; null data shows
 * empty texts.
 */
@Composable
fun UserDataView(data: UserSelectObject?, modifier: Modifier) {
    Row(modifier, Arrangement.SpaceBetween, Alignment.Top) {
        // Weight 1 gives this group all width left after the edit icon, so the icon stays at the
        // right edge.
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(id = R.drawable.ic_location), contentDescription = "定位")
            Text(text = data?.provinceName ?: "", Modifier.padding(start = 7.dp), color = Color.White, fontSize = 12.sp)
            Divider(
                Modifier
                    .padding(start = 7.dp)
                    .height(10.dp)
                    .width(1.dp),
                Color(0x80ffffff)
            )
            Text(data?.objectSelect ?: "", Modifier.padding(start = 7.dp), color = Color.White, fontSize = 12.sp)
            Divider(modifier = Modifier
                .padding(start = 7.dp)
                .height(10.dp)
                .width(1.dp),
                Color(0x80ffffff)
            )
            // A null score still prints the unit, so the text is just "分".
            Text((data?.score?.toString() ?: "") + "分", Modifier.padding(start = 7.dp), color = Color.White, fontSize = 12.sp)
            // The rank and its leading divider appear only when rank is non-null; the value is
            // shown after toInt with the "名" suffix.
            data?.rank?.let {
                Divider(modifier = Modifier
                    .padding(start = 7.dp)
                    .height(10.dp)
                    .width(1.dp),
                    Color(0x80ffffff)
                )
                Text("${it.toInt()}名", Modifier.padding(start = 7.dp), color = Color.White, fontSize = 12.sp)
            }
        }
        Image(painter = painterResource(id = R.drawable.ic_edit), contentDescription = "编辑")
    }
}
