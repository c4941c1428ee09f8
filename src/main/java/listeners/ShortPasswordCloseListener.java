/*
 * Click handler that makes the close button abort the short-password challenge through the
 * fragment. It keeps no state and does nothing else.
 */
package listeners;

import android.view.View;

import risk.ShortPasswordFragment;

/** The title bar's close on the risk ShortPasswordFragment: the challenge is given up. */
public final class ShortPasswordCloseListener implements View.OnClickListener {
    public final ShortPasswordFragment fragment;

    public ShortPasswordCloseListener(ShortPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.abort();
    }
}
