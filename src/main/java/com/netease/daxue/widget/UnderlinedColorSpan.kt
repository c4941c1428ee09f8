/*
 * Clickable span whose subclasses supply only the click handling, because drawing is final and
 * always underlines the text in a resolved color.
 */
package com.netease.daxue.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.core.content.ContextCompat
import com.netease.daxue.app.DXApplication
import com.netease.loginapi.R

// The constructor argument is not used; the span always uses a fixed color resource.
abstract class UnderlinedColorSpan(colorResId: Int) : ClickableSpan() {

    @JvmField
    val colorRes = 2131099696

    @JvmField
    val underlineText = true

    final override fun updateDrawState(ds: TextPaint) {
        if (colorRes != 0) {
            // The color comes from the application instance, so that instance must be set before
            // the span draws, or the non-null assertion throws.
            ds.color = ContextCompat.getColor(DXApplication.instance!!, colorRes)
        } else {
            ds.color = ContextCompat.getColor(DXApplication.instance!!, R.color.white)
        }
        ds.isUnderlineText = underlineText
    }

}
