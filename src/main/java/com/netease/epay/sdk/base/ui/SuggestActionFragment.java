/*
 * Standard error dialog showing an error description above a row of suggestion buttons.
 * newInstance reports the trigger, packs the suggestions, code, description and home flag into
 * arguments, and creates the requested subclass. onCreate reads those arguments back into fields.
 * onViewCreated adds one SuggestButton per action, passing each the fragment, the error data, the
 * home flag and closeClickListener. Because the listener is read in onViewCreated, it has to be
 * assigned before the view is created to reach the buttons.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.view.SuggestButton;

import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

import app.track.DataTracker;

import java.util.List;

/*******************************
 * 标准错误信息提示
 *
 */
public class SuggestActionFragment extends SdkFragment {

    public String errorCode, errorDesc;
    public SuggestAction[] suggestActions;
    public View.OnClickListener closeClickListener;
    public boolean isHomeMode;

    public SuggestActionFragment() {
    }

    /**
     * Instantiates cls reflectively through its no-argument constructor. When cls is null, or
     * creation throws (the exception is reported as "EP0177"), a plain SuggestActionFragment is
     * used instead, so the result is never null.
     */
    @Keep public static SuggestActionFragment newInstance(Class<? extends SuggestActionFragment> cls, @NonNull List<SuggestAction> suggestions, @NonNull String errorCode, @NonNull String errorDesc, boolean isHomeMode) {
        DataTracker.reportSuggestAction("triggerSuggestAction", errorCode, errorDesc);
        Bundle bundle = new Bundle();
        // toArray with an empty typed array returns a new SuggestAction[] of the list's size.
        bundle.putParcelableArray("suggestions", suggestions.toArray(new SuggestAction[] {}));
        bundle.putString("errorcode", errorCode);
        bundle.putString("errordesc", errorDesc);
        bundle.putBoolean("isHome", isHomeMode);
        SuggestActionFragment fragment = null;
        try {
            fragment = cls == null ? null : cls.newInstance();
        } catch (Exception e) {
            EpayLog.reportException("EP0177", e);
        }

        if (fragment == null) {
            fragment = new SuggestActionFragment();
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Assumes the arguments set by newInstance are present.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCode = getArguments().getString("errorcode");
        errorDesc = getArguments().getString("errordesc");
        isHomeMode = getArguments().getBoolean("isHome");
        Parcelable[] suggestion = getArguments().getParcelableArray("suggestions");
        // If no array is stored, suggestActions stays null, no buttons are added and a warning is
        // logged instead.
        if (suggestion instanceof SuggestAction[]) {
            // If the stored array is not typed SuggestAction[], for example a plain Parcelable[]
            // after the bundle was parcelled, its elements are copied into a new typed array.
            suggestActions = (SuggestAction[]) suggestion;
        } else if (suggestion != null) {
            suggestActions = new SuggestAction[suggestion.length];
            System.arraycopy(suggestion, 0, suggestActions, 0, suggestion.length);
        } else {
            CustomerDataBus customerDataBus = DeviceInfo.customerData;
            ErrorReporter.logWarning("FC0000", "用户手动退出该业务");
        }
    }

    @Nullable @Override public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the view itself.
        return inflater.inflate(R.layout.epaysdk_frag_suggestaction, container, false);
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Dropping the listener on destroy keeps it from being held past the fragment's life.
        closeClickListener = null;
    }

    @Override public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_titlemsg_msg)).setText(errorDesc);
        LinearLayout btns = view.findViewById(R.id.btnContainer);

        if (suggestActions != null) {
            for (SuggestAction action : suggestActions) {
                SuggestButton sbtn = new SuggestButton(getContext());
                sbtn.setSuggestAction(this, action, errorCode, errorDesc);
                sbtn.setIsHomeUrl(isHomeMode);
                sbtn.setCloseClick(closeClickListener);
                // Zero width with weight 1 shares the row equally: three actions each take a third
                // of the container width.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                llp.weight = 1;
                btns.addView(sbtn, llp);
            }
        }
    }
}
