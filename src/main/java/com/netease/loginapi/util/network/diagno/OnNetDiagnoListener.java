/*
 * Receives a finished diagnosis already serialized as a JSON string.
 */
package com.netease.loginapi.util.network.diagno;

/** The app's listener of a diagnosis: its result as JSON (PackUtils.packNetDiagnoJSON). */
public interface OnNetDiagnoListener {
    void onDiagnoFinished(String json);
}
