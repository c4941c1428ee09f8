/*
 * Enables a button only while every registered input has content and, if a check box is set, that
 * box is checked. It watches each input as a TextWatcher and recomputes the button after each
 * edit. Edits and check changes are passed on to the optional listener, which identifies each
 * input by its integer tag.
 */
package com.netease.epay.sdk.base.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;

import java.util.ArrayList;

public final class EditTextCollector implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    public final ArrayList<TextView> inputViews = new ArrayList<>(6);

    /**
     * deactivated if null
     */
    public View button;
    /**
     * always activated if null
     */
    public CompoundButton checkBox;

    public InputChangeListener listener;

    /**
     * The button starts disabled until updateButtonState finds every input filled.
     */
    public EditTextCollector(Button button) {
        this.button = button;
        if (button != null) {
            button.setEnabled(false);
        }
    }

    public final void addInput(EditText inputView) {
        if (inputView == null)
            return;
        // Registering and then recomputing means adding an empty input disables the button at
        // once.
        inputView.addTextChangedListener(this);
        inputViews.add(inputView);
        updateButtonState();
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        for (int i = 0; i < inputViews.size(); i++) {
            TextView view = inputViews.get(i);
            // The edited view is found by comparing each view's text with s; its tag must be an
            // Integer or absent, giving -1. The listener's third argument receives before, the
            // count of replaced characters.
            if(listener != null && (view.getText().equals(s))){
                int tag = view.getTag()==null ? -1 : (int)view.getTag();
                listener.onInputChanged(tag, start, before);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        updateButtonState();
    }

    public final void updateButtonState() {
        // With no inputs registered, enable stays true and only the check box decides.
        boolean enable = true;
        if (button == null) {
            return;
        }
        for (int i = 0; i < inputViews.size(); i++) {

            TextView view = inputViews.get(i);
            // ContentWithSpaceEditText answers through its own isContentEmpty rather than the raw
            // text; the loop stops at the first empty input.
            if (view instanceof ContentWithSpaceEditText) {
                enable = !((ContentWithSpaceEditText) view).isContentEmpty();
            } else {
                enable = !TextUtils.isEmpty(view.getText().toString());
            }
            if (!enable) break;

        }
        if (enable && checkBox != null) {
            enable = checkBox.isChecked();
        }
        button.setEnabled(enable);
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        updateButtonState();
        if(listener != null){
            listener.onCheckChanged(checked);
        }
    }

    public interface InputChangeListener{
        void onInputChanged(int which, int start, int count);
        void onCheckChanged(boolean checked);
    }
}
