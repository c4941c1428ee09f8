/*
 * Result callback whose success handler ignores both the activity and the response; failure
 * handling is left to BaseResult.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;

public final class EmptyPayCallback extends BaseResult<Object> {
    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
    }
}
