package app.pay;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import com.netease.epay.sdk.base.datacoll.TrackLogger;

import devicedata.DeviceInfo;

/**
 * The add-card page of the new-card pay (CardPayActivity), with only what its callers use: the
 * page's events. The card number form (addcard.AddCardNumFragment, which needs the card
 * controller) is not built.
 */
public class AddCardFragment extends Fragment {
    public final void trackEvent(String curPosition, String targetPosition, String event, Map<String, String> trackParams) {
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }
        trackParams.put("isRealName", String.valueOf(DeviceInfo.hasUserId()));
        TrackLogger.trackEvent("cardBind", "addCard", curPosition, targetPosition, event, trackParams);
    }
}
