/*
 * Holds a click listener as the Runnable action that a one-button message fragment reads from its
 * static callback field.
 */
package app.dialog;

import com.netease.epay.brick.stface.fragment.OnlyMessageFragment;

import base.DialogClickListener;

public final class OnlyMessageCallback implements OnlyMessageFragment.OnlyMessageCallback {
    public final Runnable action;

    public OnlyMessageCallback(DialogClickListener action) {
        this.action = action;
    }
}
