/*
 * Click handler that makes the close button abort the token challenge through the fragment. It
 * keeps no state and does nothing else.
 */
package listeners;

import android.view.View;

import risk.TokenVerifyFragment;

/** The title bar's close on the risk TokenVerifyFragment: the challenge is given up. */
public final class TokenCloseListener implements View.OnClickListener {
    public final TokenVerifyFragment fragment;

    public TokenCloseListener(TokenVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.abort();
    }
}
