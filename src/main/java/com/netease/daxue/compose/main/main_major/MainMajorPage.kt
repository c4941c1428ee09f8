/*
 * Draws the header banner of the majors list page and logs a tracking event for it. The banner has
 * three variants, chosen by reading UserManager during composition. A logged-in user whose exam
 * info is filled in sees a summary of that info. A logged-in user without it sees a prompt that
 * opens "score_collect_page". A logged-out user sees a prompt that opens "login_page". All three
 * share the same 68dp gradient strip with a 36dp round avatar.
 */
package com.netease.daxue.compose.main.main_major

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation
import lifecycle.GalaxyInitializer

@SuppressLint("KtWarning")
@Composable
fun MainMajorPage() {

    BasePage {
        // This call sits in the composition body, so it runs every time this content is composed,
        // with an empty label; the login tap logs the same event name with its own label.
        GalaxyInitializer.trackEvent("major_list", "")

        Column {
            // Banner depends on login state and whether the entrance exam info is filled in
            if (UserManager.isLoggedIn()) {
                // A null user or a null flag fails the `== true` test, so a logged-in user falls
                // through to ToEdit unless the flag is exactly true.
                if (UserManager.getUser()?.hasSelectObject == true) {
                    Result()
                } else ToEdit()
            } else {
                ToLogin()
            }
        }
    }
}

@Composable
fun Result(){
    // Every value read from this object may be null, because the user or the object itself can be
    // missing.
    val userSelectObject = UserManager.getUser()?.userSelectObject

    val provinceName = userSelectObject?.provinceName

    val policyType = userSelectObject?.policyType

    // Any policyType other than 1 or 2, null included, falls to the 3+3 label; for example,
    // policyType 2 gives "(3+1+2模式)".
    val subject = when (policyType) {
        1 -> "(3+文综/理综模式)"
        2 -> "(3+1+2模式)"
        else -> "(3+3模式)"
    }

    val result = userSelectObject?.objectFull

    val avatar = UserManager.getUser()?.avatar

    // Coil shows ic_avatar_1 while the image loads, when the load fails, and when avatar is null
    // (fallback), then crossfades to the real image.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .placeholder(R.mipmap.ic_avatar_1)
            .data(avatar)
            .error(R.mipmap.ic_avatar_1)
            .fallback(R.mipmap.ic_avatar_1)
            .crossfade(true).build()
    )

    // The strip fades from a faint tint at the top to fully transparent at the bottom; padding
    // comes after background, so the tint spans the full width.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(68.dp)
        .background(
            Brush.verticalGradient(
                listOf(
                    Color(0x1A13EDD5),
                    Color(0x0008D6AA)
                )
            )
        )
        .padding(start = 18.dp, end = 18.dp), verticalAlignment = Alignment.CenterVertically) {
        // A 40dp corner radius is more than half of the 36dp side, so the clip is a full circle,
        // matching the CircleShape border.
        Image(
            painter = painter,
            contentDescription = "头像",
            modifier = Modifier
                .width(36.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(40.dp))
                .background(Color.White)
                .border(1.dp, Color.White, CircleShape)
        )
        // weight(1f) gives the text column whatever width is left after the avatar.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp), verticalArrangement = Arrangement.Top) {
            Text(
                text = "根据您的高考信息可选以下专业",
                color = Color(0xFF03D6AB),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Kotlin string concatenation writes a null provinceName or result as the text "null";
            // for example, "浙江" with policyType 3 and result "物理" shows "浙江(3+3模式)/物理".
            Text(
                text = provinceName + subject + "/" + result,
                modifier = Modifier.padding(top = 3.dp),
                color = Color(0x9903D6AB),
                fontSize = 12.sp,
            )
        }
    }

}

@Composable
fun ToEdit(){
    val navigation = LocalNavigation.current
    // Kept across recompositions; passing it with indication = null makes the tap work without a
    // ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val avatar = UserManager.getUser()?.avatar

    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .placeholder(R.mipmap.ic_avatar_1)
            .data(avatar)
            .error(R.mipmap.ic_avatar_1)
            .fallback(R.mipmap.ic_avatar_1)
            .crossfade(true).build()
    )

    // clickable follows padding, so the tappable area excludes the 18dp side strips, while the
    // gradient behind still covers them.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(68.dp)
        .background(
            Brush.verticalGradient(
                listOf(
                    Color(0x1A13EDD5),
                    Color(0x0008D6AA)
                )
            )
        )
        .padding(start = 18.dp, end = 18.dp)
        .clickable(interactionSource = interactionSource, indication = null){
                // Route strings are matched by the navigation host; this one opens the exam-info
                // form.
                navigation.navigateTo("score_collect_page")
                         }
        , verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painter,
            contentDescription = "头像",
            modifier = Modifier
                .width(36.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(40.dp))
                .background(Color.White)
                .border(1.dp, Color.White, CircleShape)
        )
        // With weight(1f) this column shrinks to fit between the avatar and the fixed 100dp
        // button.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp), verticalArrangement = Arrangement.Top) {
            Text(
                text = "填写高考信息",
                color = Color(0xFF03D6AB),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "看看你可选哪些专业",
                modifier = Modifier.padding(top = 6.dp),
                color = Color(0x9903D6AB),
                fontSize = 12.sp,
            )
        }

        // This button has no click handler of its own; taps on it reach the enclosing row's
        // clickable.
        Row(
            Modifier
                .width(100.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(25.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF00CBA2),
                            Color(0xFF00C39B)
                        )
                    )
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right_1),
                contentDescription = "去填写"
            )
            Text(
                text = "去填写",
                modifier = Modifier.padding(start = 8.dp),
                color = Color.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun ToLogin(){
    val navigation = LocalNavigation.current
    // Same ripple-free tap setup as ToEdit.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Row(modifier = Modifier
        .fillMaxWidth()
        .height(68.dp)
        .background(
            Brush.verticalGradient(
                listOf(
                    Color(0x1A13EDD5),
                    Color(0x0008D6AA)
                )
            )
        )
        .padding(start = 18.dp, end = 18.dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            // Navigation runs before the event is logged, and both happen on the same tap.
            navigation.navigateTo("login_page")
            GalaxyInitializer.trackEvent("major_list","登录")
        }
        , verticalAlignment = Alignment.CenterVertically) {
        // This variant always shows the bundled avatar without network loading and has no white
        // background behind it.
        Image(
            painter = painterResource(id = R.mipmap.ic_avatar_1),
            contentDescription = "头像",
            modifier = Modifier
                .width(36.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(40.dp))
                .border(1.dp, Color.White, CircleShape)
        )
        // weight(1f) on the text pushes the button to the row's end.
        Text(
            text = "登录后查看可选专业",
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
            color = Color(0xFF03D6AB),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // A Box centres the single label; unlike ToEdit's button, there is no arrow icon.
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(25.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF00CBA2),
                            Color(0xFF00C39B)
                        )
                    )
                ), contentAlignment = Alignment.Center
        ) {
            Text(
                text = "去登录",
                color = Color.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }

    }
}
