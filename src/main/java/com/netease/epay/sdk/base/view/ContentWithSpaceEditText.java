/*
 * An edit text that stores a content-type number for grouping and gives callers the entered text
 * with every space removed.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An input whose text is shown grouped with spaces (card, id and phone numbers). */
public class ContentWithSpaceEditText extends AppCompatEditText {
    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the text is (InputFieldState.contentType): how it is grouped. */
    public int contentType;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /** The text without the grouping spaces. */
    public String getTextWithoutSpace() {
        // A null Editable reads as empty, and all spaces are stripped, so "6222 0200 1234" gives
        // "622202001234".
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public boolean isContentEmpty() {
        // Also true for text made only of spaces, since the spaces are removed first.
        return TextUtils.isEmpty(getTextWithoutSpace());
    }
}
