/*
 * Click handler that makes the close button abort the fingerprint challenge through the fragment.
 * It keeps no state of its own and does nothing else.
 */
package listeners;

import android.view.View;

import risk.FingerprintVerifyFragment;

/** The title bar's close on the risk FingerprintVerifyFragment: the challenge is given up. */
public final class FingerprintCloseListener implements View.OnClickListener {
    public final FingerprintVerifyFragment fragment;

    public FingerprintCloseListener(FingerprintVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.abort();
    }
}
