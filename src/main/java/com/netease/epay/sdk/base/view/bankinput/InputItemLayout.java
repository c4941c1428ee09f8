/*
 * Builds one labelled input row and binds an InputFieldState to it. initViews inflates the row and
 * finds the key label, edit field, tips icon and trailing arrow. bindParams copies the state onto
 * those views and stores clearable, editable and tipType, which setTip and textWatcher read later.
 * The XML constructor seeds a state from the inputType attribute and overrides it with any
 * attribute that was actually given before binding. When tips are shown on a clearable row, the
 * watcher shows the tips icon while the field is empty and a cleanup icon once text is entered.
 */
package com.netease.epay.sdk.base.view.bankinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.TouchUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.TipsView;

import inputfield.InputFieldState;

public class InputItemLayout extends LinearLayout {

    public TextView keyView;

    public ContentWithSpaceEditText contentEdit;

    public TipsView tipsView;

    public ImageView nextIcon;

    public boolean clearable;

    public boolean editable;

    public int tipType;

    public InputItemLayout(Context context) {
        super(context);
        initViews();
    }

    public InputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.epaysdk_InputItem, 0, 0);
        String key = typedArray.getString(R.styleable.epaysdk_InputItem_epaysdk_key);
        String hint = typedArray.getString(R.styleable.epaysdk_InputItem_epaysdk_hint);
        int keyColor = typedArray.getColor(R.styleable.epaysdk_InputItem_epaysdk_keyColor, 0);
        int hintColor = typedArray.getColor(R.styleable.epaysdk_InputItem_epaysdk_hintColor, 0);
        int inputType = typedArray.getInt(R.styleable.epaysdk_InputItem_epaysdk_inputType, 0);
        // A default of -1 means the attribute was absent, and only then does the state's own
        // editable value stay.
        int enabled = typedArray.getInt(R.styleable.epaysdk_InputItem_epaysdk_enabled, -1);
        typedArray.recycle();

        InputFieldState state = new InputFieldState(inputType, context);
        if (!TextUtils.isEmpty(key)) {
            state.keyText = key;
        }
        if (!TextUtils.isEmpty(hint)) {
            state.hint = hint;
        }
        if (keyColor != 0) {
            state.textColor = keyColor;
        }
        if (hintColor != 0) {
            state.hintColor = hintColor;
        }
        if (enabled != -1) {
            // Only the value 0 makes the row editable; any other given value, such as 1, makes it
            // read-only.
            state.editable = enabled == 0;
        }

        bindParams(state);
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.epaysdk_view_card_item, this);
        keyView = findViewById(R.id.tvKey);
        contentEdit = findViewById(R.id.etContent);
        tipsView = findViewById(R.id.ivTips);
        nextIcon = findViewById(R.id.ivNext);
    }

    public final void bindParams(InputFieldState params) {
        int itemType = params.type;
        // Only type 1 rows get the clear icon that toggles with the text, through the watcher that
        // setTip registers.
        clearable = itemType == 1;
        editable = params.editable;
        tipType = params.tipType;

        keyView.setText(params.keyText);
        // The item type is kept as the edit field's tag so code holding only the EditText can tell
        // which field it is.
        contentEdit.setTag(itemType);

        contentEdit.setHint(params.hint);
        if (params.hintColor != 0) {
            contentEdit.setHintTextColor(params.hintColor);
        }
        contentEdit.setFocusable(params.editable);
        if (params.textColor != 0) {
            contentEdit.setTextColor(params.textColor);
        }
        // A click listener turns the row into a picker: the field becomes clickable and the
        // trailing arrow is shown.
        if (params.clickListener != null) {
            contentEdit.setClickable(true);
            contentEdit.setOnClickListener(params.clickListener);
            nextIcon.setVisibility(VISIBLE);
        }

        // setFilters replaces all filters on the field, so a maxLength of 0 leaves the existing
        // filters untouched.
        if (params.maxLength != 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(params.maxLength)};
            contentEdit.setFilters(filters);
        }

        if (params.inputType != 0) {
            contentEdit.setInputType(params.inputType);
        }

        contentEdit.setContentType(params.contentType);

        // setTip runs after clearable, editable and tipType are assigned, because it reads all
        // three.
        setTip(params.showTips);

        // Text is set after setTip, so a watcher registered there fires for the initial text. For
        // example, a non-empty preset hides the tips icon and shows the cleanup icon.
        if (!TextUtils.isEmpty(params.text)) {
            contentEdit.setText(params.text);
        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch position is recorded before normal dispatch, and the result of super is
        // returned unchanged.
        TouchUtil.recordTouchPosition(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setTip(boolean show) {
        if (show) {
            tipsView.setType(tipType);
            if (clearable) {
                // Removing the watcher before adding it keeps repeated setTip(true) calls from
                // registering it twice.
                contentEdit.removeTextChangedListener(textWatcher);
                contentEdit.addTextChangedListener(textWatcher);
            }
        } else {
            tipsView.setVisibility(GONE);
            // In the hidden-tips case an editable row always shows the cleanup icon, whatever the
            // field contains.
            contentEdit.removeTextChangedListener(textWatcher);
            if (editable) {
                contentEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
            }
        }
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A null Editable is treated as empty text, so the tips icon shows again.
            String text = (editable == null ? "" : editable.toString());
            if (text.length() == 0) {
                tipsView.setVisibility(View.VISIBLE);
                // Passing nulls clears the right-hand cleanup icon while the field is empty.
                contentEdit.setCompoundDrawables(null, null, null, null);
            } else {
                tipsView.setVisibility(View.GONE);
                contentEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
            }
        }
    };


    /**
     * @return 获取到的输入框的内容
     */
    public String getContent() {
        // Spaces are stripped by the edit field, so formatted input such as grouped card digits
        // comes back without separators.
        return contentEdit.getTextWithoutSpace();
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    public EditText getEditText() {
        return contentEdit;
    }

    public TipsView getTipsView() {
        return tipsView;
    }
}
