/*
 * Shows the school search screen by passing SchoolSearchPageSingletons.searchPageLambda to
 * BasePage as its content.
 */
package com.netease.daxue.compose.main.main_school

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import com.netease.daxue.compose.base.BasePage

@SuppressLint("KtWarning")
@Composable
fun SchoolSearchPage() {
    BasePage(content = SchoolSearchPageSingletons.searchPageLambda)
}
