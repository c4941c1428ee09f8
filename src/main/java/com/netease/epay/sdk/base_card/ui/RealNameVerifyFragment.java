/*
 * Collects the user's name and identity number for real-name verification before a card is added.
 * onCreateView reads the supported-banks JSON from the arguments and attaches watchers to both
 * inputs. It links the next button to an EditTextCollector and to a RealNameNextClickListener that
 * receives this fragment. trackEvent sends events under the twoElementsVerify page with the
 * real-name flag added.
 */
package com.netease.epay.sdk.base_card.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base_card.R;

import devicedata.DeviceInfo;
import listener.IdentityTextWatcher;
import listener.NameTextWatcher;

import java.util.HashMap;

//输入姓名和身份证号
public class RealNameVerifyFragment extends FullSdkFragment {
    public ContentWithSpaceEditText identityEdit;
    public String supportBanks;

    /**
     * Declares no methods; verifyListener is a static field shared by all instances.
     */
    public interface OnVerifyListener {

    }

    public EditText nameEdit;

    public static OnVerifyListener verifyListener;

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackEvent("topNavigationBar", "back", "click", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(null, null, "enter", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.epaysdk_frag_realname_verify, null);
        Bundle bd = getArguments();
        if (bd != null) {
            // Left null when the fragment has no arguments.
            supportBanks = bd.getString("addcard_support_banks");
        }
        nameEdit = (EditText) view.findViewById(R.id.etName);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        identityEdit = (ContentWithSpaceEditText) view.findViewById(R.id.etIdentity);
        identityEdit.addTextChangedListener(new IdentityTextWatcher(this));

        Button nextButton = (Button) view.findViewById(R.id.btnNext);
        EditTextCollector nextButtonState = new EditTextCollector(nextButton);
        // Only identityEdit is registered with the collector; nameEdit is observed only through
        // its NameTextWatcher.
        nextButtonState.addInput(identityEdit);
        nextButton.setOnClickListener(new RealNameNextClickListener(this));
        return view;
    }

    /**
     * Adds isRealName to the caller's map, or to a new one, and sends it; a map passed in is
     * modified.
     */
    public final void trackEvent(String part, String element, String eventId, HashMap<String, String> extraMap) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("cardBind", "twoElementsVerify", part, element, eventId, extraMap);
    }
}
