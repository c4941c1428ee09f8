/*
 * Callback whose success does nothing, used where a response can be ignored.
 */
package face.verify;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;

public final class NoopCallback extends BaseResult<Object> {
    @Override // app.flow.BaseResult
    public final void success(FragmentActivity fragmentActivity, Object obj) {
    }
}
