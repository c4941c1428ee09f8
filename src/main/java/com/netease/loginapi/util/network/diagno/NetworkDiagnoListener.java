/*
 * Two-step callback for a queued diagnosis: a boolean pre-start check, then the finish with a
 * result.
 */
package com.netease.loginapi.util.network.diagno;

/** Hears a queued diagnosis: may refuse it before it runs, then gets its result (null when it didn't run). */
public interface NetworkDiagnoListener {
    boolean onPreDiagnoseStartCheck(DiagnoInfo diagnoInfo);

    void onDiagnoFinished(NetDiagnoResult result);
}
