/*
 * Builds a three-state colour list for views and derives colour variants, either by scaling the
 * alpha or by shifting the RGB channels with clamping, always keeping the components it does not
 * change.
 */
package app.color;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class ColorUtils {

    public static ColorStateList makeStateList(int[] colors) {
        int[] colors2 = {colors[0], colors[1], colors[2]};
        // ColorStateList uses the first spec that matches, so pressed wins over enabled, and the
        // empty spec matches every other state; only the first three entries of colors are used.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[0]}, colors2);
    }

    public static int halveAlpha(int color) {
        // The cast truncates, so alpha 255 becomes 127.5 and then 127.
        return Color.argb((int) (((double) Color.alpha(color)) * 0.5d), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int lighten(int color, int value) {
        int a = Color.alpha(color);
        // Each channel is capped at 255, so red 200 lightened by 80 gives 280 and then 255.
        int r = Color.red(color) + value > 255 ? 255 : Color.red(color) + value;
        int g = Color.green(color) + value > 255 ? 255 : Color.green(color) + value;
        if (Color.blue(color) + value > 255) {
            return Color.argb(a, r, g, 255);
        }
        return Color.argb(a, r, g, Color.blue(color) + value);
    }

    public static int darken(int color, int value) {
        int a = Color.alpha(color);
        // Each channel is floored at 0, so green 30 darkened by 50 gives -20 and then 0.
        int r = Color.red(color) - value < 0 ? 0 : Color.red(color) - value;
        int g = Color.green(color) - value < 0 ? 0 : Color.green(color) - value;
        if (Color.blue(color) - value < 0) {
            return Color.argb(a, r, g, 0);
        }
        return Color.argb(a, r, g, Color.blue(color) - value);
    }
}
