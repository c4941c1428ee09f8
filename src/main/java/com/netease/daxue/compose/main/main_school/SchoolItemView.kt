/*
 * Draws one school row: an optional compare checkbox, the logo, a column with name, location, type
 * and tags over a divider, and an optional favorite icon. A tap anywhere on the row goes to the
 * caller's onClick, with no ripple. Favorite status lives in a Compose state created from
 * model.focus. The icon's click sends logged-out users to the login route. Otherwise it calls
 * focusOff or focusOn with a callback object that writes the new value into both the model and
 * that state, so the row never flips the icon by itself.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.compose.widget.htmlcompose.HtmlText
import com.netease.daxue.compose.widget.SchoolLogo
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.focusOn
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.School
import com.netease.daxue.navigation.LocalNavigation
import theme.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * isShowFavorite defaults to !isCompare, so compare mode hides the favorite icon unless the caller
 * passes true; isCanSelect only matters for the checkbox icon when the school is not selected.
 */
@Composable
fun SchoolItem(
    model:School,
    isCompare:Boolean,
    isCanSelect:Boolean,
    isShowFavorite:Boolean = !isCompare,
    onClick:()->Unit
){

    // Keyed on model, so a new School instance starts again from its own focus flag. Writing
    // model.focus alone would not recompose, which is why both callbacks also set this state.
    val focus = remember(model) { mutableStateOf(model.focus) }

    val navigation = LocalNavigation.current

    // Used with indication = null on the row, so taps give no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 18.dp, top = 17.dp, end = 18.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        if(isCompare) {
            // Icon choice: selected gives ic_check_true, else selectable gives ic_check_false,
            // else ic_unselect. For example, isSelect false and isCanSelect false shows
            // ic_unselect. The image has no click handler, so taps on it reach the row's onClick.
            Image(
                painter = painterResource(if(model.isSelect) R.mipmap.ic_check_true else if(isCanSelect) R.mipmap.ic_check_false else R.mipmap.ic_unselect),
                contentDescription = "",
                modifier = Modifier.padding(top = 12.dp, end = 15.dp)
            )
        }

        SchoolLogo(model)

        // weight(1f) lets this column take all width left between the logo and the favorite icon.
        Column(modifier = Modifier
            .padding(start = 10.dp)
            .weight(1f)) {

            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                // A null name shows as empty text; the 40dp end padding keeps space free at the
                // right of the one ellipsized line.
                HtmlText(
                    model.name?:"",
                    modifier = Modifier
                        .padding(end = 40.dp)
                        .weight(1f),
                    style = TextStyle(color = AppColors.text, fontWeight = FontWeight.Bold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    fontSize = 15.sp
                )
            }
            Row(modifier = Modifier.padding(top = 5.dp, bottom = 2.dp), verticalAlignment = Alignment.CenterVertically){
                // Province and city are joined with no separator, because adding "" changes
                // nothing. The 90dp cap ellipsizes a long location so the property and owner text
                // still fits on the line.
                Text(
                    text = model.province + "" + model.city,
                    color = AppColors.subText,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .padding(start = 2.dp, end = 3.dp)
                        .widthIn(max = 90.dp)
                )
                // The leading space separates this from the location; a null owner leaves just the
                // property after it.
                Text(
                    text = " ${model.property} ${model.owner?:""}",
                    color = AppColors.subText,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // FlowRow wraps chips onto more lines when they overflow the column width.
            FlowRow {

                // The school type becomes the first chip, and only when it is non-null.
                model.schoolType?.let {
                    Box(modifier = Modifier
                        .padding(top = 6.dp, end = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(AppColors.tagBackground)
                        .padding(start = 6.dp, top = 3.dp, bottom = 3.dp, end = 6.dp)) {
                        Text(
                            text = it,
                            color = AppColors.tagText,
                            fontSize = 10.sp
                        )
                    }
                }

                // tags is a comma-separated string, and empty pieces are skipped. For example,
                // "985,211," splits into "985", "211", "" and gives two chips. Spaces are not
                // trimmed, so "a, b" gives the chip " b".
                model.tags?.split(",")?.forEach {
                    if (it.isNotEmpty()) {
                        Box(modifier = Modifier
                            .padding(top = 6.dp, end = 6.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(AppColors.tagBackground)
                            .padding(start = 6.dp, top = 3.dp, bottom = 3.dp, end = 6.dp)) {
                            Text(
                                text = it,
                                color = AppColors.tagText,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            // Inside the column, so the divider spans only the text area and not the logo or
            // icons.
            Divider(
                modifier = Modifier.padding(top = 15.dp),
                color = AppColors.divider,
                thickness = 0.5.dp
            )
        }

        if(isShowFavorite){

            // Reading focus.value here makes the icon recompose whenever a callback changes the
            // state.
            val res = painterResource(if (focus.value) R.mipmap.ic_fav_true else R.mipmap.ic_fav_false)

            Image(
                painter = res,
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 2.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ){
                        // Without a login the tap only navigates to "login_page" and returns, so
                        // no favorite call is made and the state stays as it was.
                        if(!UserManager.isLoggedIn()){
                            navigation.navigateTo("login_page")
                            return@clickable
                        }

                        // The current state picks the direction. Neither branch changes focus
                        // here; only the callback passed to the manager updates it.
                        if (focus.value) {
                            FocusManager2.focusOff(
                                FavoriteType.SCHOOL.code,
                                model.schoolId.toString(),
                                SchoolItemUnfavorite(model,focus)
                            )
                        } else {
                            // Code, id and callback are computed before the launch, and focusOn is
                            // then called from a new coroutine on the main dispatcher.
                            val code = FavoriteType.SCHOOL.code
                            val schoolId = model.schoolId.toString()
                            val callback = SchoolItemFavorite(model,focus)
                            CoroutineScope(Dispatchers.Main).launch {
                                focusOn(
                                    code,
                                    schoolId,
                                    callback
                                )
                            }
                        }
                    }
            )
        }
    }
}
