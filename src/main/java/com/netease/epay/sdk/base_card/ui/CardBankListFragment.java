/*
 * Shows the list of banks a card can be added for, parsed from a JSON argument, and opens the
 * detail page for the tapped bank. onCreate reads the JSON from the arguments, or from the bundle
 * saved by onSaveInstanceState when the arguments are missing, and flags an empty string so that
 * onCreateView backs out at once. onCreateView fills a BankListAdapter and sends tracked taps to
 * openBankDetail. After layout it places the bottom logo either in the page or as a list footer.
 */
package com.netease.epay.sdk.base_card.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.netease.epay.sdk.base.util.DensityUtil;

import devicedata.DeviceInfo;
import navigation.FragmentFactory;
import bankinfo.BankCardListInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class CardBankListFragment extends FullSdkFragment {
    public BankListAdapter bankAdapter;

    public ArrayList<BankCardListInfo> banks = null;
    public boolean bankJsonEmpty = false;
    public static final int DEFAULT_POSITION = 0;

    /**
     * Casts the hosting activity to FragmentLayoutActivity; the bank is passed in its string form.
     */
    public void openBankDetail(String bank) {
        new FragmentFactory().showCardDetail((FragmentLayoutActivity) getActivity(), bank);
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(null, null, "enter", null);
        Bundle arg = getArguments();
        if (arg == null && savedInstanceState != null) {
            arg = savedInstanceState.getBundle("epay_bundle_chooseBank_onSaveInstanceState");
        }
        // Reset on each creation; with no arguments and no saved bundle, banks stays null and the
        // list shows no rows.
        bankJsonEmpty = false;
        if (arg != null) {
            String bankJsonString = arg.getString("epay_bundle_bank_json");
            if (TextUtils.isEmpty(bankJsonString)) {
                // Returns before parsing, leaving banks unchanged.
                bankJsonEmpty = true;
                return;
            }
            banks = GsonUtil.gson.fromJson(bankJsonString, new TypeToken<ArrayList<BankCardListInfo>>() {}.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.epaysdk_frag_choose_card_bank, null);

        if (bankJsonEmpty) {
            // Calls the parent's back handling directly, which skips this class's back-click
            // tracking, and returns the view without setting up the list.
            super.onBackClick(view.findViewById(R.id.ivBack));
            return view;
        }

        final ListView lvBanks = (ListView) view.findViewById(R.id.lv_banks);

        bankAdapter = new BankListAdapter(getActivity());
        // A null parse result becomes an empty list, so the adapter shows no rows.
        bankAdapter.bankList = banks == null ? new ArrayList<BankCardListInfo>() : banks;
        bankAdapter.showFooter = true;
        bankAdapter.itemClickListener = new BankListAdapter.OnBankClickListener() {
            @Override
            public void onBankClick(BankCardListInfo bankInfo) {
                //单击事件
                HashMap<String, String> extra = new HashMap<>();
                extra.put("bankName", bankInfo.bankName);
                trackEvent(null, "noCardInputList", "click", extra);
                openBankDetail(bankInfo.toString());
            }
        };
        lvBanks.setAdapter(bankAdapter);

        // shows the bottom logo in the page if it fits, otherwise as a list footer
        lvBanks.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so both heights are measured. Take a 1500 px list, a 2000 px
                // root and 342 px reserved for 44 dp plus 70 dp: 1842 fits, so the page logo is
                // shown. A taller list gets the logo as a footer instead.
                int realListviewHeight = lvBanks.getHeight();
                int rootHeight = view.getHeight();
                int reservedHeight = DensityUtil.dpToPx(44, getContext()) + DensityUtil.dpToPx(70, getContext());
                if (realListviewHeight + reservedHeight <= rootHeight) {
                    findView(R.id.iv_bottom_logo).setVisibility(View.VISIBLE);
                } else {
                    LinearLayout buttomView = new LinearLayout(getContext());
                    ImageView logo = new ImageView(getContext());
                    logo.setImageResource(R.drawable.epaysdk_actv_bg_withlogo);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    logo.setPadding(0, DensityUtil.dpToPx(25, getContext()), 0, 0);
                    buttomView.addView(logo, params);
                    lvBanks.addFooterView(buttomView);
                }
                // Applied after the footer is added, so the new views also take the light or dark
                // theme.
                applyLightDarkMode(getView());
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the arguments bundle so that onCreate can recover the bank JSON when the arguments
        // are missing.
        outState.putBundle("epay_bundle_chooseBank_onSaveInstanceState", getArguments());
    }

    public final void trackEvent(String part, String element, String eventId, HashMap<String, String> extraMap) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("cardBind", "noCardInputList", part, element, eventId, extraMap);

    }
}
