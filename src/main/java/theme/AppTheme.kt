/*
 * Entry point to the theme: colors, colorScheme and shared are three names for the same AppColors
 * object, and refreshTextStyle returns RefreshTextStyle.
 */
package theme

import androidx.compose.ui.graphics.Color

/** Entry point of the app's light colour theme. */
object AppTheme {

    val refreshTextStyle: RefreshTextStyle
        get() = RefreshTextStyle

    val colors: AppColors
        get() = AppColors

    val colorScheme: AppColors
        get() = AppColors

    val shared: AppColors
        get() = AppColors

    /**
     * These values repeat ones found in AppColors but are separate constants, so editing one side
     * does not update the other.
     */
    val WhiteF: Color = Color(0xFFFFFFFF)
    val GreyTextColor: Color = Color(0xFF1F2329)
    val GreySurface: Color = Color(0xFFF5F6F8)
    val GreyIntox: Color = Color(0xFF2F6BFF)
    val GreyScaleBackground: Color = Color(0xFFF5F6F8)
    val GreySearchHint: Color = Color(0xFF9AA0A8)
    val tipTextColor: Color = Color(0xFF9AA0A8)
    val surfaceColor: Color = Color(0xFFF5F6F8)
    val textColor: Color = Color(0xFF1F2329)
}
