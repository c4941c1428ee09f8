// helpersHashCode is internal to ConstraintLayout; it is read here to trigger onHelpersChanged
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.netease.daxue.compose.main.main_my

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.netease.daxue.R
import com.netease.daxue.model.UserModel

/**
 * Content of the VIP card's ConstraintLayout: background, title, expiry tip and action button.
 */
class VipCardLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val userInfo: State<UserModel?>,
    private val mServiceTips: State<String?>
) {
    @Composable
    operator fun invoke() {
        // The helpers hash is taken before reset so that helpers added while building this content
        // can be detected at the end.
        val helpersHashCode = scope.helpersHashCode
        // Clears the refs and helpers from the last pass, so createRefs hands out the same four
        // references in the same order each time.
        scope.reset()
        val (vBg, vTitle, vTips, vStatus) = scope.createRefs()

        // The packed chain keeps the title and tips together as one group. A bias of 0.6 puts the
        // pair a little below the vertical centre.
        scope.createVerticalChain(
            vTitle,
            vTips,
            chainStyle = ChainStyle.Packed(0.6f)
        )

        Image(
            painter = painterResource(R.mipmap.ic_my_vip_bg),
            contentDescription = "Vip会员",
            modifier = with(scope) {
                Modifier.constrainAs(vBg) {
                    linkTo(start = parent.start, end = parent.end)
                    linkTo(top = parent.top, bottom = parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            },
            contentScale = ContentScale.FillBounds
        )

        // Only serviceStatus 1 counts as VIP. A null user or null status gets the non-VIP title.
        val vipRes = when (userInfo.value?.vipStatus?.serviceStatus == 1) {
            true -> R.mipmap.ic_my_vip_status_in
            false -> R.mipmap.ic_my_vip_status_out
        }
        Image(
            painter = painterResource(vipRes),
            contentDescription = "Vip会员标题",
            modifier = with(scope) {
                Modifier
                    .padding(bottom = 5.dp)
                    .constrainAs(vTitle, remember(vTips) { VipTitleConstraint(vTips) })
            }
        )
        Text(
            text = when (userInfo.value?.vipStatus?.serviceStatus == 1) {
                // For VIP users a suffix is added to the tip. A null tip still shows the suffix on
                // its own.
                true -> (userInfo.value?.vipStatus?.serviceTip ?: "") + " 到期"
                // Non-VIP fallback order: the user's own tip, then mServiceTips, then empty text.
                false -> userInfo.value?.vipStatus?.serviceTip ?: mServiceTips.value ?: ""
            },
            modifier = with(scope) {
                Modifier.constrainAs(vTips, remember(vTitle) { VipTipsConstraint(vTitle) })
            },
            color = Color(0xFFB16318),
            fontSize = 10.sp
        )
        Text(
            text = when (userInfo.value?.vipStatus?.serviceStatus == 1) {
                true -> "查看权益"
                false -> "立即开通"
            },
            modifier = with(scope) {
                // Clip and background come before constrainAs and the padding comes after, so the
                // gradient pill also covers the padded area.
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.White,
                                Color(0xFFFFF0DD)
                            )
                        )
                    )
                    .constrainAs(vStatus, VipActionConstraint)
            }
                .padding(start = 12.dp, top = 5.dp, end = 12.dp, bottom = 6.dp),
            color = Color(0xFFB16318),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // If the hash changed, helpers were added during this pass, and the callback lets the
        // layout measure again.
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}
