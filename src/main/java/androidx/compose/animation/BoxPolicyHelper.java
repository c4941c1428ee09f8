/*
 * Fetches a remembered Box measure policy aligned to the top-start corner, then opens a
 * replaceable group before returning the policy, so the caller must end that group later.
 */
package androidx.compose.animation;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class BoxPolicyHelper {
    public static MeasurePolicy rememberTopStartBoxPolicy(Alignment.Companion alignmentCompanion, boolean propagateMinConstraints, Composer composer, int changed, int replaceableGroupKey) {
        Alignment alignment = alignmentCompanion.getTopStart();
        MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(alignment, propagateMinConstraints, composer, changed);
        composer.startReplaceableGroup(replaceableGroupKey);
        return policy;
    }
}
