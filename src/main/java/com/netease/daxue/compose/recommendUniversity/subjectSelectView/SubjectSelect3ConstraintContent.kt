/*
 * Lays out a bold title, a "(n/3)" count of selected subjects and the SubjectSelect3View picker,
 * all inside a ConstraintLayout scope that the caller supplies. Each invocation recounts
 * selectedCount from optionList, clears the scope, creates three references and constrains the
 * composables to them. The scope's helpers hash is compared before and after building, and
 * onHelpersChanged is called when it differs. The file-level suppressions allow use of internal
 * scope members such as helpersHashCode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.netease.daxue.compose.recommendUniversity.subjectSelectView

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.netease.daxue.model.Subject
import theme.AppTheme

class SubjectSelect3ConstraintContent(val scope: ConstraintLayoutScope, val onHelpersChanged: () -> Unit,val optionList : List<Subject>,val isClick: Boolean){

    @Composable
    operator fun invoke(){
        // This snapshot is taken before any constraints are built, so the comparison at the end
        // catches helpers that were added during this pass.
        val counter = scope.helpersHashCode
        // selectedCount is shared by every caller, so it is recounted from this list, as
        // SubjectSelect3 does.
        updateSelectedCount(optionList)

        // Clears references from the previous composition so that createRefs hands out a fresh
        // set.
        scope.reset()

        val (vTitle,count,vSelector) = scope.createRefs()

        Text(
            text = "选择3门学科",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = AppTheme.refreshTextStyle.textPrimary,
            modifier = with(scope) {
                Modifier
                    .constrainAs(vTitle) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)

                        bottom.linkTo(vSelector.top, 15.dp)
                    }
            }
        )

        Text(
            text = buildAnnotatedString {
                append("(")
                withStyle(style = SpanStyle(color = AppTheme.refreshTextStyle.accent)) {
                    append(selectedCount.value.toString())
                }

                append("/3)")
            },
            fontSize = 12.sp,
            color = AppTheme.refreshTextStyle.textSecondary,
            modifier = with(scope) {
                Modifier
                    .constrainAs(count) {
                        // The count sits 2dp after the title's end, with its bottom 2dp above the
                        // title's bottom.
                        start.linkTo(vTitle.end, 2.dp)
                        bottom.linkTo(vTitle.bottom, 2.dp)
                    }
            }
        )

        SubjectSelect3View(
            modifier = with(scope) {
                Modifier
                    .constrainAs(vSelector) {
                        // With fillToConstraints, the picker spans exactly from the parent's start
                        // to its end.
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(vTitle.bottom, 15.dp)
                    }
            },
            list = optionList,
            isClick = isClick
        )

        // Helpers changed during this pass, so the layout must be re-measured
        if (counter != scope.helpersHashCode) {
            onHelpersChanged()
        }

    }

}
