/*
 * Builds the personal-center screen in Jetpack Compose from a user header, a lazily laid out body,
 * tappable menu rows and several card views. User data comes from UserManager's user flow, which
 * each composable collects as Compose state on its own, so they all recompose when the user object
 * changes. MyPageContent and VipCardView ask for a MyPageVM under the same key with the activity
 * as owner, so they get one shared instance, and MyList reads its indexFlow as an unread count.
 * MyPageContent starts the one-time loading, then stacks a background image, the header and list
 * column, and a PopDialog.
 */
package com.netease.daxue.compose.main.main_my

import lifecycle.GalaxyInitializer
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.netease.daxue.R
import com.netease.daxue.app.Timing
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.dialog.PopDialog
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

/**
 * Takes no parameters and holds no state; it only composes MyPageContent.
 */
@Composable
fun MyPage() {
    MyPageContent()
}

/**
 * Draws one 54dp menu row: an icon, a bold label, an optional extra slot, then a right arrow. The
 * whole row is the tap target for onClick.
 */
@Composable
fun ItemView(
    @DrawableRes iconId: Int,
    text : String,
    onClick: () -> Unit,
    extraView: @Composable (() -> Unit)? = null
) {
    // The interaction source is remembered so the same instance lives across recompositions; with
    // indication set to null, taps on the row show no ripple.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = mutableInteractionSource
            ) {
                onClick()
            }
            .fillMaxWidth()
            .height(54.dp)
            .padding(start = 18.dp, end = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(id = iconId), contentDescription = "icon",
            modifier = Modifier.padding(top = 2.dp, end = 8.dp) )

        // Weight 1f gives the label all width left after the icon, so the extra view and the arrow
        // always sit at the row's end, whatever the label length.
        Text(text = text, modifier = Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Bold)


        // When extraView is null, nothing is drawn between the label and the arrow.
        extraView?.invoke()

        Image(painter = painterResource(id = R.drawable.ic_arrow_right_1), contentDescription = "进入")
    }
}



/**
 * Composes the full page and starts its one-time data loading. Header taps route to the profile
 * page or the login page depending on login state.
 */
@Composable
fun MyPageContent() {
    val context = LocalContext.current
    // The cast throws ClassCastException if the composition's context is not a ComponentActivity.
    // The fixed key plus the activity as store owner make this the same MyPageVM instance that
    // VipCardView gets.
    val myPageVM = viewModel(MyPageVM::class.java, context as ComponentActivity, "My_Page_VM")
    val navigation = LocalNavigation.current
    // The state is handed down to MyPageItemContent, so the list body recomposes when the user
    // object changes.
    val userInfo = UserManager.getUserFlow().collectAsState()
    // The Unit key runs this block once when MyPageContent enters composition, not on each
    // recomposition; it runs again only if the page leaves and re-enters composition.
    LaunchedEffect(Unit) {
        if (UserManager.isLoggedIn()) {
            UserManager.refreshUserInfo()
        } else {
            // The service-tips call is made only for logged-out users; logged-in users get a user
            // refresh instead.
            myPageVM.myServiceTipsCoroutine()
        }

        // Runs in both branches, after the branch call returns.
        myPageVM.unReadCountsCoroutine()
    }
    // Box children are drawn in order: background image first, then the header and list column
    // over it, then the dialog on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.refreshTextStyle.pageBackground)
    ) {
        // FillWidth scales the image to the screen width and keeps its aspect ratio, so it covers
        // only the top of the page and the page background shows below it.
        Image(painter = painterResource(id = R.mipmap.ic_my_bg), contentDescription = "背景",
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentScale = ContentScale.FillWidth)


        Column(
            modifier = Modifier
        ) {
            UserHeader(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 18.dp, top = 27.dp, end = 18.dp, bottom = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Login state is read at tap time, so the target page follows the state at
                        // the moment of the click.
                        if (UserManager.isLoggedIn()) {
                            navigation.navigateTo("my_info_page")
                        } else {
                            // The tracking event is sent only on the logged-out path, before
                            // navigating to login.
                            GalaxyInitializer.trackEvent("personal_center", "登录")
                            navigation.navigateTo("login_page")
                        }
                    }
            )
            // Coming after the header in the Column, fillMaxSize makes the list take the rest of
            // the height.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 18.dp, end = 18.dp, top = 10.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {

                    // MyPageItemContent is called with navigation, the user state and the view
                    // model, and its result is then invoked with this item scope; the whole body
                    // is one lazy item.
                    MyPageItemContent(navigation, userInfo, myPageVM)(this)
                }
            }
        }

        // Declared last, so it is drawn above the page content; it is passed the timing value of
        // the ENTER_PERSONAL_CENTER entry.
        PopDialog(Timing.ENTER_PERSONAL_CENTER.timing)
    }
}

/**
 * Lays out a ConstraintLayout and fills it through VipCardLayoutContent, passing the user state
 * and the view model's valueFlow state.
 */
@Composable
fun VipCardView(modifier: Modifier) {
    val userFlow = UserManager.getUserFlow().collectAsState()

    val context = LocalContext.current
    // Same key and owner as in MyPageContent, so this reads the same instance's valueFlow.
    val myPageVM = viewModel(MyPageVM::class.java, context as ComponentActivity, "My_Page_VM")

    val valueFlow = myPageVM.valueFlow.collectAsState()

    ConstraintLayout(modifier = modifier) {
        // The constraint scope, an empty lambda and both states go in; the returned value is then
        // invoked at once.
        VipCardLayoutContent(this, {}, userFlow, valueFlow)()
    }
}


/**
 * Shows avatar, name, VIP badge and either exam tags or a prompt line, with an edit icon for
 * logged-in users; taps are handled by the caller's modifier.
 */
@Composable
fun UserHeader(modifier: Modifier) {
    val userFlow = UserManager.getUserFlow().collectAsState()
    // Coil shows the placeholder while loading, the error image if loading fails, and the fallback
    // when the avatar URL is null, so the same default avatar covers every case.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .placeholder(R.mipmap.ic_avatar_1)
            .data(userFlow.value?.avatar)
            .error(R.mipmap.ic_avatar_1)
            .fallback(R.mipmap.ic_avatar_1)
            .build()
    )
    ConstraintLayout(
        modifier = modifier
    ) {
        val (avatar, column, edit) = createRefs()
        // The 40dp corner radius is more than half of 46dp, so the clip is round and matches the
        // CircleShape border.
        Image(
            painter = painter, "头像",
            modifier = Modifier
                .width(46.dp)
                .height(46.dp)
                .clip(RoundedCornerShape(40.dp))
                .border(1.dp, Color.White, CircleShape)
                .background(Color.White)
                .constrainAs(avatar) {
                    start.linkTo(parent.start)
                }
        )
        Column(
            modifier = Modifier.constrainAs(column) {
                start.linkTo(avatar.end)
                end.linkTo(edit.start)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logged-in users see their nickname, or an empty string when it is null;
                // logged-out users see a login prompt.
                val text = if (UserManager.isLoggedIn()) {
                    userFlow.value?.nickname ?: ""
                } else {
                    "点击登录"
                }
                // Weights 0.8 and 0.2 with fill = false let a short name keep its own width, while
                // a long one is capped and ellipsized on a single line so the VIP badge still
                // fits.
                Text(
                    text = text,
                    color = AppTheme.refreshTextStyle.primaryText,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(0.8f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // A null user, null vipStatus or any status other than 1 counts as not VIP, and
                // then no badge is drawn.
                val isVip = userFlow.value?.vipStatus?.serviceStatus == 1
                if (isVip) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_my_vip_status_in),
                        contentDescription = "VIP",
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .weight(0.2f, fill = false)
                    )
                }
            }
            // A null user or a null flag takes the else branch, so the prompt line shows instead
            // of the tags.
            if (userFlow.value?.hasSelectObject == true) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Falls back to nowYear when examYear is null; when both are null, the tag
                    // below prints an empty year.
                    val examYear = userFlow.value?.examYear ?: userFlow.value?.nowYear

                    // With no year and no province name, this tag reads just "·".
                    Text(
                        text = "${examYear ?: ""}" + "·" + "${userFlow.value?.userSelectObject?.provinceName ?: ""}",
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0x0D114EFF))
                            .padding(start = 6.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
                        color = Color(0xFF567CEA),
                        fontSize = 10.sp
                    )
                    Text(
                        text = "${userFlow.value?.userSelectObject?.objectSelect ?: ""}",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0x0D114EFF))
                            .padding(start = 6.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
                        color = Color(0xFF567CEA),
                        fontSize = 10.sp
                    )
                    // A null score still leaves the "分" suffix, so the tag shows only that
                    // character.
                    Text(
                        text = "${userFlow.value?.userSelectObject?.score?.toString() ?: ""}" + "分",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0x0D114EFF))
                            .padding(start = 6.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
                        color = Color(0xFF567CEA),
                        fontSize = 10.sp
                    )
                }

            } else {
                // Logged-in users without exam data are told to fill it in; logged-out users get a
                // login prompt.
                val text = if (UserManager.isLoggedIn()) {
                    "填写高考信息解锁更多功能"
                } else {
                    "马上登录,前途不再渺茫"
                }
                Text(
                    text = text,
                    color = AppTheme.refreshTextStyle.secondaryText,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
        }


        // The edit icon is composed only when logged in; when absent, nothing is drawn at the
        // column's end side.
        if (UserManager.isLoggedIn()) {
            Image(
                painter = painterResource(id = R.mipmap.ic_edit), "编辑",
                modifier = Modifier
                    .padding(end = 19.dp)
                    .constrainAs(edit) {
                        end.linkTo(parent.end)
                    }
            )
        }
    }
}

/**
 * Shows the favorites card and the card of menu rows, each row calling its own navigation action.
 */
@Composable
fun MyList(myPageVM : MyPageVM) {
    val navigation = LocalNavigation.current
    // indexFlow's value is compared with 0 below, so it is used as the unread message count.
    val homeFlow = myPageVM.indexFlow.collectAsState()
    val userFlow = UserManager.getUserFlow().collectAsState()

    Column( modifier = Modifier) {
        // Clipping before the background gives the card rounded corners; the top padding sits
        // outside the clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier.padding(top = 12.dp))
                .then(Modifier.clip(RoundedCornerShape(10.dp)))
                .then(Modifier.background(AppTheme.refreshTextStyle.cardBackground))
        ) {
            ItemView(R.mipmap.ic_my_favourite, "我的收藏", {
                favoriteNavAction(navigation)
            })
        }
        // The clip is set on the outer Box and the background on the inner Column, which is still
        // drawn inside that rounded clip; the 48dp bottom padding leaves space under the last
        // card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier.padding(top = 12.dp, bottom = 48.dp))
                .then(Modifier.clip(RoundedCornerShape(10.dp)))
        ) {
            Column(modifier = Modifier.background(AppTheme.refreshTextStyle.cardBackground)) {
                ItemView(R.mipmap.ic_my_message, "消息中心", {
                    messageNavAction(navigation)
                }) {
                    // Red dot for unread system messages, only when logged in
                    if (UserManager.isLoggedIn()) {
                        // With a count of 0 nothing extra is drawn; with 3 the dot and a 9dp gap
                        // appear before the arrow.
                        val unreadCount = homeFlow.value
                        if (unreadCount > 0) {
                            Image(painter = painterResource(id = R.drawable.daxue_message_red_point), contentDescription = "")
                            Spacer(modifier = Modifier.width(9.dp))
                        }
                    }
                }
                // The dividers are inset 18dp on both sides, the same as the row padding, so they
                // line up with the row content.
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.padding( start = 18.dp, end = 18.dp)), color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)

                ItemView(R.mipmap.ic_my_feedback, "意见反馈", {
                    feedbackNavAction(navigation)
                })
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.padding( start = 18.dp, end = 18.dp)), color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)

                ItemView(R.mipmap.ic_my_customer, "联系客服", {
                    contactServiceAction(navigation)
                })
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.padding( start = 18.dp, end = 18.dp)), color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)


                ItemView(R.mipmap.ic_my_about, "关于我们", {
                    aboutNavAction(navigation)
                })
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.padding( start = 18.dp, end = 18.dp)), color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)
                ItemView(R.mipmap.ic_my_setting, "设置", {
                    settingNavAction(navigation)
                })
            }
        }
    }
}

/**
 * Shows the user's aspiration summary over a background image: selected over total, a batch tag,
 * and the three counts for rush, safe and floor, each 0 when missing.
 */
@Composable
fun ScoreInfoView(modifier: Modifier) {
    val userFlow = UserManager.getUserFlow().collectAsState()
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier

    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_my_score_info_bg),
            contentDescription = "我的志愿表",
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        // Sits over the top-left of the background image, inset 20dp on the sides and 12dp from
        // the top.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 12.dp)
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "我的志愿表",
                    color = AppTheme.refreshTextStyle.primaryText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Image(painter = painterResource(id = R.drawable.ic_arrow_right_1), contentDescription = "进入")
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.padding(top = 10.dp, end = 27.dp)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The weights 0.9, 0.6, 0.6 and 0.6 add up to 2.7, so this column gets a third of
                // the width left after the divider image, and each count column gets two ninths.
                Column(
                    modifier = Modifier.weight(0.9f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.refreshTextStyle.primaryText,
                                    fontSize = 24.sp,
                                    fontFamily = FontFamily(Font(R.font.pingfang_medium))
                                )
                            ) {
                                // With no user data, both parts fall back to 0 and the line reads
                                // "0 / 0", the first number large and the rest small.
                                append("${userFlow.value?.userSelectObject?.aspirationSelect?:0}")
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.refreshTextStyle.secondaryText,
                                    fontSize = 11.sp,
                                    fontFamily = FontFamily(Font(R.font.pingfang_medium))
                                )
                            ) {
                                append(" / " + "${userFlow.value?.userSelectObject?.aspirationFull?:0}")
                            }

                        }
                    )

                    // The batch tag shows an empty pill when batch is null and is cut to one
                    // ellipsized line when long.
                    Text(
                        text = "${userFlow.value?.userSelectObject?.batch?:""}",
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0x0D114EFF))
                            .padding(start = 5.dp, top = 1.5.dp, end = 5.dp, bottom = 2.5.dp),
                        color = Color(0xFF567CEA),
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The divider image has no weight, so it keeps its own width and the weighted
                // columns share the rest.
                Image(
                    painter = painterResource(id = R.mipmap.ic_divider),
                    contentDescription = "分割线",
                    modifier = Modifier.padding(start = 2.dp)
                )
                Column(
                    modifier = Modifier.weight(0.6f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each count is drawn in its own color with the label under it.
                    Text(
                        text = "${userFlow.value?.userSelectObject?.rush?:0}",
                        color = Color(0xFFF1BA20),
                        fontSize = 24.sp,
                        fontFamily = FontFamily(Font(R.font.pingfang_medium))
                    )
                    Text(
                        text = "可冲击",
                        fontSize = 12.sp,
                        color = AppTheme.refreshTextStyle.primaryText
                    )
                }
                Column(
                    modifier = Modifier.weight(0.6f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "${userFlow.value?.userSelectObject?.safe?:0}",
                        color = Color(0xFF03D6AB),
                        fontSize = 24.sp,
                        fontFamily = FontFamily(Font(R.font.pingfang_medium))
                    )
                    Text(
                        text = "较稳妥",
                        fontSize = 12.sp,
                        color = AppTheme.refreshTextStyle.primaryText
                    )
                }
                Column(
                    modifier = Modifier.weight(0.6f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "${userFlow.value?.userSelectObject?.floor?:0}",
                        color = Color(0xFF114EFF),
                        fontSize = 24.sp,
                        fontFamily = FontFamily(Font(R.font.pingfang_medium))
                    )
                    Text(
                        text = "可保底",
                        fontSize = 12.sp,
                        color = AppTheme.refreshTextStyle.primaryText
                    )
                }
            }


        }
    }
}


/**
 * Draws the card that invites the user to create an aspiration table, as a text overlay on a
 * full-width background image, with no click handling of its own.
 */
@Composable
fun ToEditView(modifier: Modifier) {
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = modifier
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_edit_bg),
            contentDescription = "创建志愿表",
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentScale = ContentScale.FillWidth

        )
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .padding(start = 17.dp)
                .wrapContentWidth()
        ) {
            // Two spans in one Text, so the blue heading and the dark tail share one line and one
            // baseline.
            val annotatedString: AnnotatedString = buildAnnotatedString {
                withStyle(SpanStyle(color = Color(0xFF114EFF))) {
                    append("创建志愿表")
                }
                withStyle(SpanStyle(color = Color(0xFF0B0D00))) {
                    append("  遇见好未来")
                }
            }
            Text(
                text = annotatedString,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Row(
                modifier = Modifier
                    .then(Modifier.padding(top = 2.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "快来尝试一下吧~",
                    color = AppTheme.refreshTextStyle.secondaryText,
                    fontSize = 12.sp
                )
                // Modifier order matters: the first 6dp padding is the gap outside the pill, then
                // clip and background form the rounded pill, and the last padding is the space
                // inside it around the text.
                Text(
                    text = "去填写",
                    modifier = Modifier
                        .wrapContentWidth()
                        .then(Modifier.padding(start = 6.dp))
                        .then(
                            Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .background(AppTheme.refreshTextStyle.accent)
                                .padding(top = 2.dp, start = 6.dp, end = 6.dp, bottom = 3.dp)
                        ),
                    color = AppTheme.refreshTextStyle.cardBackground,
                    fontSize = 10.sp
                )
            }

        }
    }
}
