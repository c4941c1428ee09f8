/*
 * Decides which page opens after a bank is picked. If the real name is known, showCardDetail opens
 * the detail fragment at once. Otherwise it opens RealNameVerifyFragment with the bank JSON in its
 * arguments and stores a NextStepListener, holding this factory and the JSON, in the fragment's
 * static verifyListener. createFragment can be overridden, so a subclass can change which detail
 * page is built.
 */
package navigation;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import com.netease.epay.sdk.base_card.ui.RealNameVerifyFragment;

import devicedata.DeviceInfo;

/**
 * Opens a picked bank's detail page (the bank's JSON). A user whose real name is not known yet first passes the
 * two-element check (RealNameVerifyFragment), which then asks this factory for the detail page.
 */
public class FragmentFactory {

    /**
     * Final: subclasses can override createFragment but cannot change this routing.
     */
    public final void showCardDetail(FragmentLayoutActivity activity, String bankJson) {
        // A null activity ends the call with nothing shown.
        if (activity == null) {
            return;
        }
        if (DeviceInfo.hasRealName()) {
            activity.showContentFragment(createFragment(null, null, bankJson));
        } else {
            RealNameVerifyFragment verifyFragment = new RealNameVerifyFragment();
            Bundle args = new Bundle();
            // The verify page gets the bank JSON under the key "addcard_support_banks", and the
            // listener keeps its own copy in extra.
            args.putString("addcard_support_banks", bankJson);
            verifyFragment.setArguments(args);
            // verifyListener is static, so it is set before the fragment is shown. A later call
            // replaces it for every RealNameVerifyFragment, because all of them share the field.
            RealNameVerifyFragment.verifyListener = new NextStepListener(this, bankJson);
            activity.showContentFragment(verifyFragment);
        }
    }

    /** The bank's detail page, with the name and ID number the two-element check took (null when not asked). */
    public FullSdkFragment createFragment(String trueName, String certNo, String bankJson) {
        return CardBankDetailFragment.withArguments(new CardBankDetailFragment(), bankJson, trueName, certNo);
    }

    /** After the two-element check the flow goes on with the factory that started it. */
    public static final class NextStepListener implements RealNameVerifyFragment.OnVerifyListener {
        /**
         * The factory that started the check, with the bank JSON it was given.
         */
        public final FragmentFactory flow;
        public final String extra;

        public NextStepListener(FragmentFactory flow, String extra) {
            this.flow = flow;
            this.extra = extra;
        }
    }
}
