/*
 * Connects the diagnosis worker to an OnNetDiagnoListener that receives JSON text. Before each run
 * it overwrites the request's network environment with the current mobile network type and lets
 * the run proceed. After the run it packs the result with PackUtils.
 */
package com.netease.loginapi.util.network.diagno;

import com.netease.loginapi.util.network.NetworkUtils;
import com.netease.loginapi.util.network.PackUtils;

import org.json.JSONException;

public class UserDiagnoListener implements NetworkDiagnoListener {
    private OnNetDiagnoListener mListener;

    public UserDiagnoListener(OnNetDiagnoListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onPreDiagnoseStartCheck(DiagnoInfo diagnoInfo) {
        diagnoInfo.setNetEnvironment(NetworkUtils.getNetworkTypeInMobile());
        // Always returns true, so every request that reaches this listener is diagnosed.
        return true;
    }

    @Override
    public void onDiagnoFinished(NetDiagnoResult result) {
        // A null result can come from a skipped or failed diagnosis or from a missing item; it is
        // not forwarded, so the user listener hears nothing for that request.
        if (result == null) {
            return;
        }
        if (mListener != null) {
            String json;
            try {
                json = PackUtils.packNetDiagnoJSON(result);
            } catch (JSONException e) {
                // A packing failure is delivered as "error: " plus the exception text instead of
                // being thrown into the worker loop.
                json = "error: " + e.toString();
            }
            mListener.onDiagnoFinished(json);
        }
    }
}
