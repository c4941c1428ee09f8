/*
 * Wraps a coroutine scope in a canceller and stores it as the composer's remembered value, so the
 * composition can cancel the scope when that value is forgotten; the same canceller is returned
 * for immediate use.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeCancellerHolder {
    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(scope);
        composer.updateRememberedValue(canceller);
        return canceller;
    }
}
