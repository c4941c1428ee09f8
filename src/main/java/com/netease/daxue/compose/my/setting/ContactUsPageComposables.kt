/*
 * Builds a contact page as two stateless composable lambdas with a BoxScope receiver, so a host
 * box can run either as its content. The first lays out business phone numbers, a cooperation
 * email and customer-service hours in a ConstraintLayout; the second only forwards to
 * PreviewContactUsPage.
 */
package com.netease.daxue.compose.my.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import preview.PreviewContactUsPage
import theme.AppTheme

object ContactUsPageComposables {
    val TitleBarPageComposable: @Composable BoxScope.() -> Unit = {
        ConstraintLayout(
            Modifier.fillMaxSize()
                .background(AppTheme.colors.bgWhite0)
                .padding(18.dp)
        ) {
            // Each label links to parent.start. Each value starts 6dp after its label's end, with
            // its top and bottom tied to the label, which centres it vertically on that label.
            val (businessTitle, tell1, tell2, workEmailTitle, workEmailValue, serviceTitle, serviceValue) = createRefs()
            Text("商务合作: ", Modifier.constrainAs(businessTitle) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            }, AppTheme.colors.textPrimary, 15.sp)
            Text("00000000-00001", Modifier.constrainAs(tell1) {
                start.linkTo(businessTitle.end, 6.dp)
                top.linkTo(businessTitle.top)
                bottom.linkTo(businessTitle.bottom)
            }, AppTheme.colors.textAccent, 15.sp)
            // The second number has no label of its own. It sits 10dp below the first and shares
            // its start, so both numbers line up in one column.
            Text("00000000-00002", Modifier.constrainAs(tell2) {
                top.linkTo(tell1.bottom, 10.dp)
                start.linkTo(tell1.start)
            }, AppTheme.colors.textAccent, 15.sp)

            // Rows are 24dp apart. This row hangs off tell2 rather than the business label, so the
            // two-line phone block pushes the email row down.
            Text("合作邮箱: ", Modifier.constrainAs(workEmailTitle) {
                top.linkTo(tell2.bottom, 24.dp)
                start.linkTo(parent.start)
            }, AppTheme.colors.textPrimary, 15.sp)
            Text("business@contact.example", Modifier.constrainAs(workEmailValue) {
                top.linkTo(workEmailTitle.top)
                start.linkTo(workEmailTitle.end, 6.dp)
                bottom.linkTo(workEmailTitle.bottom)
            }, AppTheme.colors.textAccent, 15.sp)

            Text("客服时间: ", Modifier.constrainAs(serviceTitle) {
                start.linkTo(parent.start)
                top.linkTo(workEmailTitle.bottom, 24.dp)
            }, AppTheme.colors.textPrimary, 15.sp)
            Text("工作日9:00-18:00", Modifier.constrainAs(serviceValue) {
                top.linkTo(serviceTitle.top)
                start.linkTo(serviceTitle.end, 6.dp)
                bottom.linkTo(serviceTitle.bottom)
            }, AppTheme.colors.textPrimary, 15.sp)
        }
    }

    val PreviewPageComposable: @Composable BoxScope.() -> Unit = {
        PreviewContactUsPage()
    }
}
