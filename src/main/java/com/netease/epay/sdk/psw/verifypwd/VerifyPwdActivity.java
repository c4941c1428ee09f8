/*
 * Shows a password check on a transparent screen. initPage copies the password type, validation
 * type and tips from the intent extras, then showVerifyFragment picks the short or long password
 * fragment and hands it the tips and business type.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.os.Bundle;

import epay.verify.BaseVerifyFragment;
import epay.verify.LongPasswordFragment;
import epay.verify.ShortPasswordFragment;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.R;

public class VerifyPwdActivity extends SdkActivity {
    public int pwdType;
    public int validateType;
    public String tips;

    @Override
    public final void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        Bundle bundle = getIntent().getExtras();
        pwdType = bundle.getInt("pwdtype");
        validateType = bundle.getInt("validate_type");
        tips = bundle.getString("tips");
        showVerifyFragment();
    }

    public final void showVerifyFragment() {
        BaseVerifyFragment fragment;
        // A pwdType of 1 selects the short password fragment. Any other value falls back to the
        // long one, including the 0 that getInt returns for a missing extra.
        if (pwdType == 1) {
            fragment = new ShortPasswordFragment();
        } else {
            fragment = new LongPasswordFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        bundle.putString("businessType", getIntent().getStringExtra("businessType"));
        fragment.setArguments(bundle);
        JsonUtil.showFragment(fragment, this);
    }
}
