/*
 * Builds the personal settings screen in Compose. MyInfoPage passes its body to a title-bar
 * wrapper, UserInfo renders the account rows, and Logout renders a log-out button with a
 * confirmation dialog. UserInfo collects the user flow into Compose state and passes that State
 * object, not a snapshot, to the row builders, so they read the latest user when they recompose.
 * Logout keeps one remembered boolean that opens the dialog, and the dismiss callback, cancel and
 * confirm all clear it.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.compose.widget.DXDialog
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation
import com.netease.daxue.navigation.LocalWidget
import theme.AppTheme

@Composable
fun MyInfoPage() {
    // The title text is fixed here, and the body comes from MyInfoComposables.titleBarLambda.
    TitleBarPage(title = "个人设置", content = MyInfoComposables.titleBarLambda)
}
@Composable
fun UserInfo() {
    // This recomposes on each flow emission. The value can be null, which makes the avatar data
    // null, so Coil shows the fallback image instead.
    val userInfo = UserManager.getUserFlow().collectAsState()
    val navigate = LocalNavigation.current
    val bottomSheetState = LocalWidget.current
    // 2131689481: default avatar image resource
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(LocalContext.current)
            .placeholder(2131689481)
            .data(userInfo.value?.avatar)
            .error(2131689481)
            .fallback(2131689481)
            .crossfade(true)
            .build()
    )
    // Each item block becomes one row. The rows are listed in a fixed order: avatar row first,
    // then the two other content builders.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()

    ) {

        item {
            // The first row is drawn by calling Content on the builder object.
            UserInfoItemContent(painter, userInfo).run { Content() }
        }
        item {
            // Unlike the first row, this builder is invoked directly, with the LazyItemScope
            // receiver passed as its argument.
            UserInfoItemContent2(userInfo, navigate, bottomSheetState)(this)
        }
        item {
            UserInfoItemContent3(navigate, userInfo)(this)
        }
    }
}
@Composable
fun Logout() {
    val navigate = LocalNavigation.current
    // The state is remembered, so the dialog stays open across recompositions until something sets
    // the flag back to false.
    val dialogShow: MutableState<Boolean> = remember { mutableStateOf(false) }
    val textStyle = AppTheme.colors
    // Tapping the button only opens the dialog. The logout step itself runs from the dialog's
    // confirm button.
    val mineLambda = {
        dialogShow.value = true
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(66.dp)
        .padding(top = 20.dp)
        .clip(RoundedCornerShape(22.dp))
        .background(textStyle.primary)
        .clickable(interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = mineLambda),
        contentAlignment = Alignment.Center) {
        Text(text = "退出登录",
            color = textStyle.onPrimary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center)
    }
    // The dialog is in the composition only while the flag is true. Clearing the flag from any
    // path removes it on the next recomposition.
    if(dialogShow.value){
        DXDialog({dialogShow.value = false}) {
            Box(
                modifier = Modifier
                    .size(300.dp, 150.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(textStyle.dialogBackground)
            ) {
                Column {
                    // weight(1f) gives the message the height left over in the 150dp box after the
                    // 50dp button row and the 0.5dp divider, which is 99.5dp.
                    Box(
                        modifier = Modifier
                        .fillMaxSize()
                        .weight(1f), contentAlignment = Alignment.Center) {
                        Text(text = "请确认是否退出账号？", color = textStyle.textPrimary, fontSize = 15.sp, textAlign = TextAlign.Center) }
                    Divider(color = textStyle.divider, thickness = 0.5f.dp)
                    Row(modifier = Modifier.height(50.dp)) {
                        Box(modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .clickable(interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { dialogShow.value = false }), contentAlignment = Alignment.Center) {
                            Text("取消", color = textStyle.textSecondary, fontSize = 15.sp)
                        }
                        // This is a 0.5dp vertical divider. The two weighted buttons split the
                        // remaining width equally, so each is (300 − 0.5) / 2 = 149.75dp wide.
                        Box(
                            modifier = Modifier
                            .fillMaxHeight()
                            .width(0.5f.dp)
                            .background(textStyle.divider))
                        // Both halves use weight(1f), so the cancel and confirm areas get equal
                        // width on either side of the divider.
                        Box(modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .clickable(interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    dialogShow.value = false
                                    LogoutConfirmAction(navigate, dialogShow)()
                                }), contentAlignment = Alignment.Center) {
                            Text("确认退出", color = textStyle.primary, fontSize = 15.sp) }
                    }
                }
            }
        }
    }
}
