/*
 * Draws a vertical numeric keypad that sends key presses to the KeyboardDeleteHandler in
 * keyboardCallback. The constructor inflates the key rows from getLayoutId, connects the keys to
 * onClick and enables the X key when the epaysdk_needX attribute is true. onClick routes by view:
 * delete and hide go to the callback, and other TextView keys write their label into the
 * callback's view, which is either a GridPasswordView or an EditText. Holding delete starts
 * repeatDeleteRunnable, which reposts itself every 80 ms until the touch ends, handleDelete
 * returns true, or the view detaches.
 */
package com.netease.epay.sdk.base.view.gridpwd;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.epay.sdk.base.R;

import numpad.KeyboardDeleteHandler;

import java.util.ArrayList;

public class NumKeyboardLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set before the keys do anything: onClick returns at once while it is null, and the
     * repeating delete keeps reposting without deleting.
     */
    public KeyboardDeleteHandler keyboardCallback;
    /**
     * Holds the ten digit keys in the order setNumberKey is called, so index i is the key with id
     * epaysdk_btn_keyb_i.
     */
    public final ArrayList numberKeys;
    public final View deleteKey;
    public final View hideKey;

    public NumKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays false when the view is built without XML attributes, so the X key is left
        // untouched.
        boolean needX = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.epaysdk_numKeyBoard, 0, 0);
            if (typedArray != null) {
                needX = typedArray.getBoolean(R.styleable.epaysdk_numKeyBoard_epaysdk_needX, false);
            }

        }
        this.setOrientation(VERTICAL);
        this.setDividerDrawable(context.getResources().getDrawable(R.drawable.epaysdk_view_full_divider));
        // 3 is SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE: a divider above the first row and one
        // between rows, none after the last.
        this.setShowDividers(3);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.epaysdk_nav_bg));
        // This runs inside the constructor, so an override of getLayoutId cannot use subclass
        // fields, which are not yet initialised; the inflated layout must contain every key id
        // looked up below.
        View.inflate(context, this.getLayoutId(), this);
        this.numberKeys = new ArrayList();
        this.setNumberKey(R.id.epaysdk_btn_keyb_0);
        this.setNumberKey(R.id.epaysdk_btn_keyb_1);
        this.setNumberKey(R.id.epaysdk_btn_keyb_2);
        this.setNumberKey(R.id.epaysdk_btn_keyb_3);
        this.setNumberKey(R.id.epaysdk_btn_keyb_4);
        this.setNumberKey(R.id.epaysdk_btn_keyb_5);
        this.setNumberKey(R.id.epaysdk_btn_keyb_6);
        this.setNumberKey(R.id.epaysdk_btn_keyb_7);
        this.setNumberKey(R.id.epaysdk_btn_keyb_8);
        this.setNumberKey(R.id.epaysdk_btn_keyb_9);
        this.deleteKey = this.findViewById(R.id.epaysdk_btn_keyb_d);
        this.hideKey = this.findViewById(R.id.epaysdk_btn_keyb_hide);
        deleteKey.setOnClickListener(this);
        // A long press starts the repeat after 80 ms; returning true consumes the long press, so
        // no single click fires when the finger lifts.
        deleteKey.setOnLongClickListener(new OnLongClickListener() {
            public final boolean onLongClick(View view) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(repeatDeleteRunnable, 80L);
                }

                return true;
            }
        });
        deleteKey.setOnTouchListener(new OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                // Stops the repeat when the finger lifts or the gesture is cancelled; returning
                // false leaves the normal click and long-click handling in place.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.removeCallbacks(repeatDeleteRunnable);
                    }

                }

                return false;
            }
        });
        if (hideKey != null) {
            this.hideKey.setOnClickListener(this);
        }

        // Hides the keyboard and all of its keys from accessibility services.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        if (needX) {
            TextView xKey = this.findViewById(R.id.epaysdk_btn_keyb_x);
            xKey.setAccessibilityDelegate(null);
            xKey.setOnClickListener(this);
            // The X key gets its label here; onClick drops it for GridPasswordView targets, while
            // EditText targets receive a literal X.
            xKey.setText("X");
        }

    }

    /**
     * Public and non-final, so a subclass can supply a different row layout.
     */
    public int getLayoutId() {
        return R.layout.epaysdk_view_keyboard_row;
    }

    private void setNumberKey(int id) {
        TextView key = this.findViewById(id);
        key.setAccessibilityDelegate(null);

        this.numberKeys.add(key);
        key.setOnClickListener(this);
    }

    public void onClick(View clicked) {
        if (keyboardCallback == null) {
            return;
        }
        if (clicked == deleteKey) {
            keyboardCallback.handleDelete();
        } else if (clicked == hideKey) {
            // Hide goes to the callback's keyboard, not to this view's own empty onKeyboardHidden.
            keyboardCallback.keyboard.onKeyboardHidden();
        } else if (clicked instanceof TextView) {
            String text = ((TextView) clicked).getText().toString();
            View target = keyboardCallback.view;
            if (target instanceof GridPasswordView) {
                // Digits are appended, and the X key is filtered out for this target.
                if (!"X".equals(text)) {
                    ((GridPasswordView) target).appendDigit(text);
                }

                return;
            }

            if (target instanceof EditText) {
                EditText returnEdit = (EditText) target;
                int selectionStart = returnEdit.getSelectionStart();
                int selectionEnd = returnEdit.getSelectionEnd();
                // Replaces any selection with the key text: with "1234" and selection 1..3,
                // pressing 5 first deletes "23" to give "14", then inserts at 1 to give "154".
                if (selectionEnd - selectionStart > 0) {
                    returnEdit.getText().delete(selectionStart, selectionEnd);
                }
                returnEdit.getText().insert(selectionStart, text); // 光标所在位置插入文字
            }
        }
    }

    /**
     * Empty; the hide branch of onClick does not call this method.
     */
    public void onKeyboardHidden() {
    }

    // keeps deleting while the delete key is held down
    public final Runnable repeatDeleteRunnable = new Runnable() {
        // Each run deletes once and reposts itself 80 ms later unless handleDelete returned true.
        // The chain also ends on touch up or cancel, on detach, or when no Handler is available.
        public final void run() {
            boolean shouldRepeat;
            if (keyboardCallback != null) {
                shouldRepeat = !keyboardCallback.handleDelete();
            } else {
                // Without a callback nothing is deleted, but the repeat keeps running until the
                // touch ends.
                shouldRepeat = true;
            }

            if (shouldRepeat) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(this, 80L);
                }
            }

        }
    };

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler handler = getHandler();
        if (handler != null) {
            // Removes the pending repeat delete, so nothing deletes after detach.
            handler.removeCallbacks(repeatDeleteRunnable);
        }

    }
}
