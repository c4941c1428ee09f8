/*
 * Renders one message as a timestamp line above a bordered card that holds the title, an abstract
 * of up to two lines and a detail icon. A null isRead counts as unread, and read messages show the
 * title and abstract in the hint colour. Taps anywhere on the card go to onClick with no ripple.
 */
package com.netease.daxue.compose.main.main_my.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.model.MessageModel
import theme.AppTheme

@Composable
fun MessageItem(model : MessageModel, onClick : () -> Unit){
    val isRead = model.isRead ?: false
    // Every colour in the item comes from the theme's refreshTextStyle group.
    val colors = AppTheme.refreshTextStyle
    Column(modifier = Modifier.fillMaxWidth(),
        //item容器水平居中
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Missing fields render as empty strings rather than being dropped, so the spacing stays
        // the same.
        Text(
            model.msgTime ?: "",
            modifier = Modifier.padding(0.dp, 18.dp, 0.dp, 10.dp),
            color = colors.hintTextColor,
            fontSize = 12.sp
        )
        // Modifier order matters here: the first 10dp padding sits outside the border and click
        // area, so taps in that margin miss onClick, while the trailing 18dp padding sits inside
        // the card background.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .border(0.5.dp, colors.borderColor, RoundedCornerShape(10.dp))
            .background(colors.cardColor)
            // no ripple on click
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() }
            .padding(18.dp)
            ,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = model.msgTitle ?: "",
                color = if (isRead) colors.hintTextColor else colors.titleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Longer abstracts are cut at two lines with an ellipsis.
            Text(model.msgAbstract ?: "",
                modifier = Modifier.padding(0.dp, 3.dp, 0.dp, 3.dp),
                color = if (isRead) colors.hintTextColor else colors.contentColor,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // End arrangement pushes the detail icon to the card's right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Image(painter = painterResource(R.mipmap.ic_detail), contentDescription = "详情")
            }
        }
    }
}
