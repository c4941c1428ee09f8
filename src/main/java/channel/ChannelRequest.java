/*
 * Callback surface the OCR pages use: call sends params to a server URL, and dataCollect records
 * an event.
 */
package channel;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * What the OCR pages call back into the SDK with: a request to the SDK's server and a data point.
 */
public interface ChannelRequest {
    void call(FragmentActivity activity, String url, Map params);

    void dataCollect(String category, String eventId, String label, Map<String, String> attributes);
}
