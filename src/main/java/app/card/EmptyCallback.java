/*
 * Result callback whose success handler ignores the activity and data it receives.
 */
package app.card;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;

public final class EmptyCallback extends BaseResult<Object> {
    @Override
    public void success(FragmentActivity activity, Object data) {}
}
