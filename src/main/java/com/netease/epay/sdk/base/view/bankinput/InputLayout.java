/*
 * Builds a vertical form from InputItemLayout rows keyed by field type. addItem and addItemLayout
 * create and bind a row and record it with its hint, but nothing enters the view hierarchy until
 * layoutItems runs. layoutItems then walks the rows in insertion order and adds an optional grey
 * hint label, the row and a divider for each. clearItems empties the views and all four
 * collections so the form can be rebuilt. getItemContent and collectEditTexts read the rows back
 * by key or all together.
 */
package com.netease.epay.sdk.base.view.bankinput;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.TouchUtil;
import com.netease.epay.sdk.base.util.DensityUtil;

import inputfield.InputFieldState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputLayout extends LinearLayout {

    /**
     * Rows are keyed by params.type; itemKeys keeps their insertion order, because a HashMap keeps
     * none.
     */
    public final HashMap<Integer, InputItemLayout> itemLayouts = new HashMap<>();
    public final ArrayList<Integer> itemKeys = new ArrayList<>();
    public final SparseArray<CharSequence> hints = new SparseArray<>();
    /**
     * Hint labels are filled only by layoutItems, and only for rows that have a non-empty hint.
     */
    public final SparseArray<TextView> hintViews = new SparseArray<>();

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void addItem(int key, String hint) {
        // The key becomes the first constructor argument of InputFieldState, and addItemLayout
        // then stores the row under the resulting params.type.
        addItemLayout(createParams(key), hint);
    }

    public final InputFieldState createParams(int key) {
        return new InputFieldState(key, getContext());
    }

    public final void addItemLayout(InputFieldState params, String hint) {
        InputItemLayout item = new InputItemLayout(getContext());
        item.bindParams(params);

        int type = params.type;
        itemLayouts.put(type, item);
        itemKeys.add(type);
        hints.put(type, hint);
    }

    public final String getItemContent(int key) {
        if (itemLayouts == null) {
            return null;
        }
        InputItemLayout item = itemLayouts.get(key);
        // An unknown key yields an empty string rather than null, so callers can read absent
        // fields without a null check.
        return item != null ? item.getContent() : "";
    }

    public final void collectEditTexts(EditTextCollector collector) {
        // The collector receives the fields in HashMap order, not in the order in which they
        // appear on screen.
        for (Map.Entry<Integer, InputItemLayout> item : itemLayouts.entrySet()) {
            collector.addInput(item.getValue().contentEdit);
        }
    }

    public final void clearItems() {
        // This must run before rebuilding, because layoutItems adds every recorded row again.
        removeAllViews();
        itemLayouts.clear();
        itemKeys.clear();
        hints.clear();
        hintViews.clear();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        TouchUtil.recordTouchPosition(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public final void layoutItems() {
        for (int i = 0; itemKeys != null && i < itemKeys.size(); i++) {
            Integer key = itemKeys.get(i);
            CharSequence hint = hints.get(key);

            // A null or empty hint adds no label, so the row sits directly under the previous
            // divider.
            if (!TextUtils.isEmpty(hint)) {
                TextView hintView = new TextView(getContext());
                hintView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // The label gets 15dp padding on each side, 20dp above and 10dp below, which
                // spaces it from the previous row more than from its own.
                int hPadding = DensityUtil.dpToPx(15, getContext());
                int vPaddingTop = DensityUtil.dpToPx(20, getContext());
                int vPaddingBottom = DensityUtil.dpToPx(10, getContext());
                hintView.setPadding(hPadding, vPaddingTop, hPadding, vPaddingBottom);
                hintView.setSingleLine(true);
                hintView.setEllipsize(TextUtils.TruncateAt.END);
                hintView.setTextColor(Color.parseColor("#999999"));
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                hintView.setText(hint);
                hintViews.put(key, hintView);
                addView(hintView);
            }

            addView(itemLayouts.get(itemKeys.get(i)));

            View divider;
            // Key 3 gets the epaysdk_view_divider layout; every other key gets
            // epaysdk_view_left_divider.
            if (key == 3) {
                // Inflating with this as parent but without attaching resolves the divider's XML
                // layout params for this LinearLayout before addView attaches it.
                divider = LayoutInflater.from(getContext()).inflate(R.layout.epaysdk_view_divider, this, false);
            } else {
                divider = LayoutInflater.from(getContext()).inflate(R.layout.epaysdk_view_left_divider, this, false);
            }
            addView(divider);
        }
    }

}
