/*
 * A compact bank picker that shows at most four banks in an inline ListView, with a "more" entry
 * that opens the full list. Construction inflates the layout and wires the adapter and the more
 * entry. setBankList must be called afterwards to fill the rows, set the more entry and adapter
 * footer, and size the list to its content. Tapping more serializes the whole bankList to JSON
 * with Gson and shows CardBankListFragment in the hosting FragmentLayoutActivity.
 */
package com.netease.epay.sdk.base_card.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import bankinfo.BankCardListInfo;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.base_card.ui.BankListAdapter;
import com.netease.epay.sdk.base_card.ui.CardBankListFragment;

import java.util.ArrayList;
import java.util.List;

public class OneClickAddCardLayout extends RelativeLayout {

    public ListView listView;
    public RelativeLayout moreBanksLayout;
    public BankListAdapter adapter;

    /**
     * The full list exactly as passed in. When it holds more than four banks, visibleBankList is a
     * subList view that shares its storage.
     */
    public ArrayList<BankCardListInfo> bankList;
    public List<BankCardListInfo> visibleBankList = new ArrayList<>();

    public OneClickAddCardLayout(Context context) {
        this(context, null);
    }

    public OneClickAddCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneClickAddCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.epaysdk_view_one_click_add_card_bank, this);

        listView = (ListView) findViewById(R.id.lv_banks);
        adapter = new BankListAdapter(getContext());
        listView.setAdapter(adapter);

        // With a zero divider, rows stack with no gaps and the content height equals the sum of
        // the rows.
        listView.setDividerHeight(0);

        moreBanksLayout = (RelativeLayout) findViewById(R.id.rl_banks_more);
        moreBanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does nothing until a list has been set, and it requires the view's own
                // context to be the FragmentLayoutActivity itself.
                if (bankList != null && context instanceof FragmentLayoutActivity) {
                    String bankListJson = GsonUtil.gson.toJson(bankList);
                    // The fragment is opened only when serialization produced a non-empty string.
                    if (!TextUtils.isEmpty(bankListJson)) {
                        openCardBankList((FragmentLayoutActivity) context, bankListJson);
                    }
                }
            }
        });
    }

    public void openCardBankList(FragmentLayoutActivity activity, String bankListJson) {
        Fragment fragment = new CardBankListFragment();
        Bundle args = new Bundle();
        // The full list travels to the new fragment as one JSON string under this argument key.
        args.putString("epay_bundle_bank_json", bankListJson);
        fragment.setArguments(args);
        activity.showContentFragment(fragment);
    }

    /**
     * bankList must be non-null, because size() is called on it first. Example: six banks show the
     * first four with the footer and more entry visible, while four banks show all four and hide
     * the more entry.
     */
    public void setBankList(ArrayList<BankCardListInfo> bankList) {
        this.bankList = bankList;
        boolean needLoadDot = false;
        // Only the first four banks are listed; the rest sit behind the "more" entry
        if (bankList.size() > 4) {
            needLoadDot = true;
            moreBanksLayout.setVisibility(View.VISIBLE);
            visibleBankList = bankList.subList(0, 4);
        } else {
            visibleBankList = bankList;
            moreBanksLayout.setVisibility(View.GONE);
        }
        List<BankCardListInfo> adapterData = visibleBankList;
        if (adapterData == null) {
            adapterData = new ArrayList<>();
        }
        adapter.bankList = adapterData;
        adapter.showFooter = needLoadDot;
        // Re-attach so the ListView picks up the new item count and rows.
        listView.setAdapter(adapter);

        // Runs after the adapter is re-attached, so the height is measured from the new rows.
        DensityUtil.setListViewHeightToContent(listView);
    }

    /**
     * Full width and wrap-content height, for placing this layout inside a LinearLayout parent.
     */
    public LinearLayout.LayoutParams getAddCardLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

}
