/*
 * Two callbacks from the add-card pages: a failure carried as a custom error code, and success
 * carrying the new card's quick pay id.
 */
package com.netease.epay.sdk.base.util;

import com.netease.epay.sdk.base.error.ErrorConstant;

/** What the add-card pages report to their activity. */
public interface PageActionCallback {
    void onError(ErrorConstant.CUSTOM_CODE customCode);

    /** The card is added (quickId its quick pay id). */
    void onPwdEntered(String quickId);
}
