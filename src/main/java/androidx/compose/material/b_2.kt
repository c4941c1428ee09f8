/*
 * Returns the given modifier with a rounded clip added to its chain; the passed modifier itself
 * stays as it was.
 */
package androidx.compose.material

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * The app's rounded-corner modifier helper (kept under its obfuscated name): clips [modifier] to a
 * rounded rectangle of [radius] dp, so whatever is chained after it (a background) is drawn with
 * rounded corners.
 */
object b_2 {
    /**
     * Gives Java callers a static b_2.a(radius, modifier) without going through INSTANCE.
     */
    @JvmStatic
    fun a(radius: Float, modifier: Modifier): Modifier =
        modifier.clip(RoundedCornerShape(radius.dp))
}
