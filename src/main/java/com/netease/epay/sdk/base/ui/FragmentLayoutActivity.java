/*
 * Hosts one content fragment in a FrameLayout made in code. initPage adds the first fragment only
 * on a fresh start. showContentFragment and replaceFragment swap it, with or without a back-stack
 * entry. back first asks getQuitWarningText: with a text it shows a two-button dialog whose
 * buttons run onContinueClicked and onQuitClicked. Subclasses override those hooks, and quit, to
 * change what leaving does.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.R;

/**
 * An SDK page made of one content fragment (createFragment) in a full-size container (id FRAGMENT_CONTENT_ID);
 * further pages replace it with a way back.
 */
public abstract class FragmentLayoutActivity extends SdkActivity {
    public static final int FRAGMENT_CONTENT_ID = R.id.fragment_content;

    public abstract Fragment createFragment();

    @Override
    public void initPage(Bundle savedInstanceState) {
        // The container is made in code and given the fixed id so every transaction of this class
        // can target it.
        FrameLayout content = new FrameLayout(this);
        content.setId(FRAGMENT_CONTENT_ID);
        setContentView(content);
        // After recreation the fragment manager restores the previous fragment itself. Adding
        // another one here would stack two.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            // A null createFragment leaves the container empty.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTENT_ID, fragment).commitAllowingStateLoss();
            }
        }
    }

    /** Shows a fragment in place of the current one; back returns to it. */
    public void showContentFragment(Fragment fragment) {
        // The back-stack entry makes back pop to the replaced fragment.
        getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT_ID, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /** Puts a page in place of the current one, with no way back to it. */
    public void replaceFragment(Fragment fragment) {
        // Without a back-stack entry, back never returns to the replaced fragment.
        getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT_ID, fragment).commitAllowingStateLoss();
    }

    /** The question asked before leaving the page; null leaves at once. */
    public String getQuitWarningText() {
        return null;
    }

    public String getGoAheadButtonText() {
        return null;
    }

    public String getExitText() {
        return null;
    }

    /**
     * The quit button, close and the default quit path all end in quit, which finishes the
     * activity. Overriding quit changes all of them at once.
     */
    public void onQuitClicked() {
        quit();
    }

    public void onContinueClicked() {
    }

    public void quit() {
        finish();
    }

    /** The page's close. */
    public void onClose() {
        quit();
    }

    /** Back asks the page's quit question first, when it has one. */
    @Override
    public void back(android.view.View v) {
        final String warning = getQuitWarningText();
        // With no warning text, back behaves as in the parent activity.
        if (warning == null) {
            super.back(v);
            return;
        }
        // The dialog's confirm button continues on the page (onContinueClicked) and its cancel
        // button quits (onQuitClicked). Its texts come from getGoAheadButtonText and getExitText,
        // which are null here unless overridden.
        com.netease.epay.sdk.base.util.JsonUtil.showDialog(TwoButtonMessageFragment.newInstance(new TwoButtonMessageFragment.ButtonCallbackBase() {
            @Override
            public String getSubtitle() {
                return warning;
            }

            @Override
            public String getConfirmText() {
                return getGoAheadButtonText();
            }

            @Override
            public String getCancelText() {
                return getExitText();
            }

            @Override
            public void onConfirm() {
                onContinueClicked();
            }

            @Override
            public void onCancel() {
                onQuitClicked();
            }
        }), this);
    }
}
