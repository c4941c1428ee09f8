/*
 * Builds a plain list of banks from the JSON array in its arguments, one row per bank, labelled by
 * name and card kind. The row matching the current choice gets a check mark. The banks list and
 * the rows list are filled in the same loop, so a tapped row's position indexes its bank. In
 * choose mode a tap sends the bank's fields as a local broadcast and pops the back stack. Without
 * choose mode, which newInstance always sets, rows do nothing when tapped.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The card-kind chooser of the card forms: the banks of the bank JSON ("epay_bundle_bank_json", an
 * array of {bankId, bankName, cardType}) with their kinds, the chosen one ("credit,<bankId>")
 * marked. In choose mode a tap tells the card form (broadcast
 * "com.netease.epaysdk.addcard.change.bank") and goes back to it; otherwise the list is only shown.
 */
public class ChooseCardBankFragment extends FullSdkFragment {
    /**
     * The parsed banks in row order; the click listener reads this list by the tapped row's
     * position.
     */
    public final ArrayList<JSONObject> banks = new ArrayList<>();
    public ListView listView;

    /** The chooser of the card forms' card-kind field, with the current choice ("credit,<bankId>" or "debit,<bankId>"). */
    public static ChooseCardBankFragment newInstance(String bankJson, String selected) {
        ChooseCardBankFragment fragment = new ChooseCardBankFragment();
        Bundle args = new Bundle();
        args.putString("epay_bundle_bank_json", bankJson);
        args.putBoolean("epay_bundle_is_choose_mode", true);
        args.putString("epay_bundle_selected", selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle, so the page shows an empty list with no tap
        // handling.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final boolean chooseMode = args.getBoolean("epay_bundle_is_choose_mode", false);
        String selected = args.getString("epay_bundle_selected");
        // onCreateView runs again each time the view is rebuilt, for example on return from the
        // back stack. Clearing keeps banks from doubling and losing step with the new rows.
        banks.clear();
        ArrayList<String> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(args.getString("epay_bundle_bank_json", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject bank = array.getJSONObject(i);
                banks.add(bank);
                // Any cardType other than "credit", including a missing one, counts as debit here.
                String kind = "credit".equals(bank.optString("cardType")) ? "credit" : "debit";
                String row = bank.optString("bankName") + ("credit".equals(kind) ? " 信用卡" : " 储蓄卡");
                // The check mark needs an exact match of "<kind>,<bankId>". For example, selected
                // "credit,102" marks the bank {bankId "102", cardType "credit"}, but not the same
                // bank listed with cardType "debit".
                rows.add(TextUtils.equals(selected, kind + "," + bank.optString("bankId")) ? row + " ✓" : row);
            }
        } catch (Exception e) {
            com.netease.epay.sdk.base.util.EpayLog.logException("EP0405", e);
        }
        listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        if (chooseMode) {
            listView.setOnItemClickListener((parent, view, position, id) -> choose(banks.get(position)));
        }
        return listView;
    }

    /** Tells the card form the chosen bank and kind, then returns to it. */
    public void choose(JSONObject bank) {
        Intent intent = new Intent("com.netease.epaysdk.addcard.change.bank");
        // Sends the bank's raw cardType, not the credit/debit kind worked out for the row.
        intent.putExtra("addcard_card_type", bank.optString("cardType"));
        intent.putExtra("addcard_bank_id", bank.optString("bankId"));
        intent.putExtra("addcard_bank_name", bank.optString("bankName"));
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        // Pops after posting the broadcast, so the card form is shown again with the choice on its
        // way.
        getParentFragmentManager().popBackStack();
    }
}
