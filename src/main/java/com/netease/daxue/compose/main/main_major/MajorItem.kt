/*
 * Renders one row of a major list. The row has an optional compare-selection icon on the left and
 * a weighted text column in the middle holding the name, category line, tag chips and a divider.
 * On the right is an optional favourite toggle. A tap on the row goes to onClick. A tap on the
 * favourite icon checks login, then asks FocusManager2 to follow or unfollow the major. Its
 * callback writes the new state both to the shared Major object and to local Compose state, and
 * the local state redraws the icon.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.compose.widget.htmlcompose.HtmlText
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.Major
import com.netease.daxue.navigation.LocalNavigation
import theme.AppColors

/**
 * By default isShowFavorite is the negation of isCompare, so compare mode shows the selection icon
 * instead of the favourite toggle unless a caller overrides it.
 */
@Composable
fun MajorItem(
    model: Major,
    isCompare: Boolean,
    isCanSelect: Boolean,
    isShowFavorite: Boolean = !isCompare,
    onClick: () -> Unit
) {
    // Keyed on model, so a different Major instance restarts from its own focus flag rather than
    // keeping the previous row's toggle state.
    var mFocus by remember(model) { mutableStateOf(model.focus) }
    val navigation = LocalNavigation.current
    // The null indication with a remembered interaction source makes the whole row tappable with
    // no ripple.
    Row(
        modifier = Modifier
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onClick.invoke() }
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 18.dp, end = 18.dp, top = 11.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The icon has three states. A selected major shows ic_compare_select. An unselected one
        // shows ic_compare_unselect when isCanSelect is false and ic_compare_no_select otherwise.
        if (isCompare) {
            /*选择图标*/
            Image(
                painter = painterResource(
                    id = if (model.isSelect) R.mipmap.ic_compare_select else {
                        if (!isCanSelect) R.mipmap.ic_compare_unselect else R.mipmap.ic_compare_no_select
                    }
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 15.dp, top = 1.dp)
            )
        }

        // weight(1f) gives this column all width left over after the optional left and right
        // icons. Because the divider sits inside it, the line starts at the text, not under the
        // icons.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            /*专业名称*/
            val majorName = model.name.orEmpty() + model.code?.let { "-$it" }
            // The name is drawn with HtmlText, so markup in name or code is rendered, not shown
            // literally. For example, name "Law" with code "0301" gives "Law-0301".
            val nameStyle = TextStyle(
                fontWeight = FontWeight.Bold,
                color = AppColors.titleColor
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The 40dp end padding plus fill-weight keeps a single-line, ellipsized title
                // clear of the favourite icon on the right.
                HtmlText(
                    majorName,
                    modifier = Modifier
                        .padding(end = 40.dp)
                        .weight(1f, true),
                    style = nameStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontSize = 15.sp
                )
            }
            /*专业门类*/
            val majorType = model.firstCategoryName + "" + model.secondCategoryName
            // The first and second category names are joined with no separator and cut to one
            // line.
            Text(
                text = majorType,
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 12.sp,
                color = AppColors.subtitleColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            /*特点*/
            FlowRow(
            ) {
                // Null entries in tagList are skipped. Each remaining tag becomes a grey rounded
                // chip that wraps onto new lines through FlowRow.
                model.tagList?.forEach { tagName ->
                    if (tagName == null) return@forEach
                    Box(
                        modifier = Modifier
                            .padding(end = 6.dp, top = 6.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(AppColors.tagBackground)
                            .padding(start = 6.dp, end = 6.dp, top = 3.dp, bottom = 3.dp)
                    ) {
                        Text(
                            text = tagName,
                            color = AppColors.tagTextColor,
                            fontSize = 10.sp
                        )
                    }
                }
                // limitTag entries come after the ordinary tags in the same flow. Nulls are
                // skipped here too, and each entry is drawn as a yellow-tinted chip with a small
                // limit icon.
                model.limitTag?.forEach { tagName ->
                    if (tagName == null) return@forEach
                    Row(
                        modifier = Modifier
                            .padding(end = 6.dp, top = 6.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(color = Color(0x1AFED442))
                            .padding(start = 6.dp, end = 6.dp, top = 3.dp, bottom = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_limit),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .height(10.dp)
                                .width(10.dp)
                        )
                        Text(
                            text = tagName,
                            color = Color(0xFFEAB01D),
                            fontSize = 10.sp
                        )
                    }
                }
            }
            /*分割线*/
            Divider(
                color = AppColors.dividerColor,
                thickness = 0.5.dp,
                modifier = Modifier.padding(top = 15.dp),
                startIndent = 0.dp
            )
        }
        // This clickable sits on the icon itself and handles taps on it, separately from the row's
        // onClick.
        if (isShowFavorite) {
            /*关注按钮*/
            Image(
                painter = painterResource(
                    id = if (mFocus) R.mipmap.ic_fav_true else R.mipmap.ic_fav_false
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 2.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        // Logged-out users are sent to the "login_page" route and no follow
                        // request is made.
                        if (UserManager.isLoggedIn()) {
                            if (mFocus) {
                                // The icon only flips when the callback passed here runs. Setting
                                // model.focus keeps the shared Major in step, and setting mFocus
                                // triggers recomposition of the icon.
                                FocusManager2.focusOff(FavoriteType.MAJOR.code, model.majorId.toString()) {
                                    model.focus = false
                                    mFocus = false
                                }
                            } else {
                                // This mirrors the unfollow branch, with both the model flag and
                                // the local state set to true inside the callback.
                                FocusManager2.focusOn(FavoriteType.MAJOR.code, model.majorId.toString()) {
                                    model.focus = true
                                    mFocus = true
                                }
                            }
                        } else {
                            navigation.navigateTo("login_page")
                        }
                    }
            )
        }
    }
}
