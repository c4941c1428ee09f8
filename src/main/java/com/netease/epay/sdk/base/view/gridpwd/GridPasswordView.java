/*
 * Six-cell password entry. Digits arrive through appendDigit, are stored in passwordBytes and are
 * shown masked in the matching TextViews. Each change is reported to the KeyboardCallback with the
 * joined password and whether all six cells are filled. The numpad popup is created and
 * initialised in the constructor. showKeyboardDelayed opens it after 300 ms from a Timer, posting
 * back to the UI thread.
 */
package com.netease.epay.sdk.base.view.gridpwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import numpad.KeyboardCallback;
import numpad.PasswordMask;
import numpad.PasswordPopup;

/**
 * The short-password box: one masked cell per digit, typed on the SDK's numpad (PasswordPopup /
 * NumKeyboardLayout). Found by its tag "GridPasswordView"; tells its listener each change and whether
 * the password is complete.
 */
public class GridPasswordView extends LinearLayout {
    public final int passwordLength = 6;
    /**
     * A null entry marks an empty cell. With the methods shown, cells fill left to right, so the
     * filled ones always form a prefix.
     */
    public final String[] passwordBytes = new String[passwordLength];
    public final TextView[] inputViews = new TextView[passwordLength];
    public KeyboardCallback inputCallback;
    /** The numpad popup of this box. */
    public PasswordPopup keyboardPopup;
    /** Shows the numpad once the box is laid out; cancelled when the box's page goes. */
    public final Timer delayedTask = new Timer();
    public boolean disallowOutsideTouch;
    public boolean alwaysOn = true;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setTag("GridPasswordView");
        // All cells share one mask instance, so each shows the dot instead of its digit.
        PasswordMask mask = new PasswordMask("●");
        for (int i = 0; i < passwordLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTransformationMethod(mask);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            inputViews[i] = cell;
        }
        // The popup is built after the cells exist and is handed this view.
        keyboardPopup = new PasswordPopup(this);
        keyboardPopup.init();
    }

    public void setOnPasswordChangedListener(KeyboardCallback listener) {
        inputCallback = listener;
    }

    public void setAlwaysOn(boolean alwaysOn) {
        this.alwaysOn = alwaysOn;
    }

    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (String s : passwordBytes) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** Types a digit into the first empty cell. */
    public void appendDigit(String digit) {
        for (int i = 0; i < passwordLength; i++) {
            // When all six cells are filled, the loop finds no empty cell and the digit is dropped
            // without a callback.
            if (passwordBytes[i] == null) {
                passwordBytes[i] = digit;
                inputViews[i].setText(digit);
                onPasswordChanged();
                return;
            }
        }
    }

    /** Clears every cell. */
    public void clearPassword() {
        for (int i = 0; i < passwordLength; i++) {
            passwordBytes[i] = null;
            inputViews[i].setText(null);
        }
        // Clearing always reports, with an empty password and false.
        onPasswordChanged();
    }

    /** Shows the numpad after the box is laid out. */
    public void showKeyboardDelayed() {
        // Each call schedules a new task on the same Timer. The TimerTask runs on the Timer's own
        // thread, so the popup is shown through post on the view's thread.
        delayedTask.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (keyboardPopup != null) {
                            keyboardPopup.show();
                        }
                    }
                });
            }
        }, 300);
    }

    public void onPasswordChanged() {
        if (inputCallback != null) {
            String password = getPassword();
            // Completion is judged by length alone: five digits report false and the sixth reports
            // true.
            inputCallback.onInput(password, password.length() == passwordLength);
        }
    }
}
