/*
 * Shows a prompt offering to turn on fingerprint verification. "Later" and "now" are both tracked
 * through the most recent PayResultFragment in the same fragment manager, and both dismiss the
 * prompt. "Now" first opens FingerprintSetupFragment with the public key as its "key" argument.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.R;

import devicedata.DeviceInfo;

import java.util.List;
import java.util.ListIterator;

public class FingerprintGuideFragment extends SdkFragment implements View.OnClickListener {

    /**
     * Scans the fragments from last to first, so the most recently added PayResultFragment
     * receives the event. With no fragment manager, no fragments, or no such fragment, nothing is
     * reported.
     */
    public void reportGuideEvent(String button, String action) {
        PayResultFragment fragment = null;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                ListIterator<Fragment> iterator = fragments.listIterator(fragments.size());
                while (iterator.hasPrevious()) {
                    Fragment fragment1 = iterator.previous();
                    if (fragment1 instanceof PayResultFragment) {
                        fragment = (PayResultFragment) fragment1;
                        break;
                    }
                }
            }
        }
        if (fragment == null) {
            return;
        }
        // bizType remains "fingerGuide" on that fragment after this call, and the event is always
        // sent with action "click".
        fragment.bizType = "fingerGuide";
        fragment.reportPayResult(null, button, "click", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_fp_enhance_allure, null);
        setupDialogWindow();
        view.findViewById(R.id.tv_open_later).setOnClickListener(this);
        view.findViewById(R.id.btn_open_now).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_later) {
            reportGuideEvent("nextTime", "click");
            dismiss();
        } else if (v.getId() == R.id.btn_open_now) {
            SdkActivity activity = (SdkActivity) getActivity();
            FingerprintSetupFragment fragment = new FingerprintSetupFragment();
            Bundle args = new Bundle();
            args.putString("key", DeviceInfo.getPublicKey());
            fragment.setArguments(args);
            // The setup fragment is shown under the tag "b0" before this prompt is dismissed.
            JsonUtil.showFragment(fragment, "b0", activity);
            reportGuideEvent("openNow", "click");
            dismiss();
        }
    }


}
