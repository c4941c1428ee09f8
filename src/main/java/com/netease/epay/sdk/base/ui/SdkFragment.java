/*
 * Base dialog fragment for the SDK's pages, whose look is chosen by marker interfaces that
 * subclasses implement. onCreate picks a no-title style (full-screen for FullScreenDialog) and
 * makes the dialog non-cancelable. onCreateDialog lets the window resize for the keyboard,
 * onViewCreated adds a rounded background, and onStart stretches MatchParentDialog windows.
 * onPause hides the soft keyboard. The overridden dismiss and show skip a finishing or destroyed
 * host activity and a same-tag dialog that is already visible.
 */
package com.netease.epay.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.FragmentTracker;

import app.ui.FocusRunnable;
import app.ui.FullScreenDialog;
import app.ui.MatchParentDialog;

public class SdkFragment extends DialogFragment {

    public static void showKeyboard(EditText et) {
        // The FocusRunnable is posted to the view's queue with a 100 ms delay instead of being run
        // at once.
        et.postDelayed(new FocusRunnable(et), 100L);
    }

    /**
     * Dismissal is skipped when there is no host activity or it is finishing. For an SdkActivity
     * it is also skipped once the activity is destroyed; other activities get only the first two
     * checks.
     */
    @Override public void dismissAllowingStateLoss() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof SdkActivity) {
            SdkActivity sdkActivity = (SdkActivity) getActivity();
            if (!sdkActivity.isDestroyed()) {
                super.dismissAllowingStateLoss();
            }
        } else {
            super.dismissAllowingStateLoss();
        }

    }

    /**
     * Turns the dialog into a bottom sheet: full width, height wrapping the content, bottom
     * gravity, the universal animation and an empty ColorDrawable in place of the themed window
     * background. getDialog() must already be non-null, so this belongs in onStart or later.
     */
    public final void setupDialogWindow() {
        Window window = getDialog().getWindow();
        // Clears the decor view's padding so the content can reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.epaysdk_dialog_universal;
        window.setAttributes(lp);
        ColorDrawable d = new ColorDrawable();
        window.setBackgroundDrawable(d);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(String.format("FragmentLifecycle #onCreate fragment: %s", getClass().getCanonicalName()));
        if (this instanceof FullScreenDialog) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.epaysdk_full_screen_dialog);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.epaysdk_dialog);
        }
        // Back presses and outside touches do not dismiss; each dialog has to close itself.
        setCancelable(false);
    }

    @Override @NonNull public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so bottom content stays
        // visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Once the fragment is destroyed, FragmentTracker cancels whatever it holds for this
        // fragment.
        FragmentTracker.cancelByTag(this);
    }

    @Override public final void onPause() {
        if (getView() instanceof ViewGroup) {
            // getFocusedChild returns the direct child that holds focus, not the nested EditText.
            // Its window token is the dialog's, which is all hideSoftInputFromWindow needs.
            View focusEditText = ((ViewGroup) getView()).getFocusedChild();
            if (getActivity() != null && focusEditText != null) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean hidden = false;

                int tries = 0;

                // Makes at most six attempts (tries 0 through 5) and stops at the first true. The
                // call also returns false when no keyboard was shown, so in that case all six
                // attempts run.
                while (!hidden && tries <= 5) {
                    //Hide the keyboard, retrying until it succeeds
                    hidden = imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
                    tries++;
                }

            }
        }
        // The keyboard is hidden before super.onPause, while the view still has its window token.
        super.onPause();
    }

    @Override public void onStart() {
        super.onStart();

        // Runs in onStart, after the dialog window exists, so the full-screen layout replaces the
        // size set when the window was created.
        if (this instanceof MatchParentDialog) {
            if ((getDialog() != null) && (getDialog().getWindow() != null)) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // 本页面若不是全屏页面，都需要圆角背景
            if (!(this instanceof FullScreenDialog) && !(this instanceof LoadingFragment)) {
                view.setBackground(getResources().getDrawable(R.drawable.epaysdk_bg_dialog_center));
                view.setContentDescription("epaysdk_alert_bg" + "|" + "GradientDrawable");
            }

            // Applies the light or dark palette to the whole view tree, including any background
            // set just above.
            LightDarkSupport.setLightOrDarkMode(getContext(), view);
        }
    }

    /**
     * If no fragment has this tag, or it is not a DialogFragment, the normal show runs. Otherwise
     * the existing instance is shown again only when its dialog is missing, hidden or being
     * removed. Example: calling show twice with tag "tip" while the first is visible leaves the
     * second call doing nothing.
     */
    @Override public final void show(@NonNull FragmentManager fm, @Nullable String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (!(fragment instanceof DialogFragment)) {
            super.show(fm, tag);
        } else {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing() || dialogFragment.isRemoving()) {
                dialogFragment.show(fm, tag);
            }
        }
    }
}
