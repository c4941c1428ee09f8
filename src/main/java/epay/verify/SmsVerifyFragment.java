/*
 * Reuses the SMS verification page from VerifySmsFragment unchanged, only wrapping its view in a
 * MockDialogFragmentLayout tied to the host activity.
 */
package epay.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.sms.VerifySmsFragment;

import app.ui.MatchParentDialog;

public class SmsVerifyFragment extends VerifySmsFragment implements MatchParentDialog {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The parent builds its view first, and the fragment then shows the wrapper around that
        // view.
        return new MockDialogFragmentLayout(getActivity(), super.onCreateView(layoutInflater, viewGroup, bundle));
    }
}
