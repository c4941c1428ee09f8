/*
 * Clickable link span on the card number page that opens ChooseCardBankFragment over the current
 * content. It passes the given bank JSON and sets choose mode to false.
 */
package app.addcard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.LinkClickableSpan;

import addcard.AddCardNumFragment;

/**
 * 点击后以非选择模式打开银行列表页。
 */
public final class ChooseBankClickListener extends LinkClickableSpan {

    public final AddCardNumFragment fragment;
    /** 透传给 ChooseCardBankFragment 的银行列表 JSON。 */
    public final String bankJson;

    /**
     * type is only passed to LinkClickableSpan (the link colour). bankJson is forwarded unchanged in the page arguments.
     */
    public ChooseBankClickListener(AddCardNumFragment fragment, Integer type, String bankJson) {
        super(type);
        this.fragment = fragment;
        this.bankJson = bankJson;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity host = fragment.getActivity();
        // Does nothing when the fragment is detached or its activity is not a
        // FragmentLayoutActivity, the only type that can show the page.
        if (!(host instanceof FragmentLayoutActivity)) return;
        Bundle args = new Bundle();
        args.putString("epay_bundle_bank_json", bankJson);
        // Choose mode is set to false explicitly, and bankJson goes into the arguments exactly as
        // given, even when null.
        args.putBoolean("epay_bundle_is_choose_mode", false);
        // A new fragment is built on each click, and its arguments are set before it is shown.
        Fragment fragment1 = new ChooseCardBankFragment();
        fragment1.setArguments(args);
        ((FragmentLayoutActivity) host).showContentFragment(fragment1);
    }
}
