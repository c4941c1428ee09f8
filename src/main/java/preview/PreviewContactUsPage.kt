/*
 * Composable that renders TitleBarPage with a fixed title and the content composable from
 * ContactUsPageComposables.
 */
package preview

import androidx.compose.runtime.Composable
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.compose.my.setting.ContactUsPageComposables

/**
 * Preview of the contact-us page: its body under a title bar.
 */
@Composable
fun PreviewContactUsPage() {
    TitleBarPage(title = "联系客服", content = ContactUsPageComposables.TitleBarPageComposable)
}
