/*
 * Fixed colour values of the light theme, held in one Kotlin object created on first access. Many
 * names hold equal values, for example text, textColor and textPrimary, or divider, dividerColor
 * and colorStroke. They are separate properties, so changing one leaves its twins unchanged.
 */
package theme

import androidx.compose.ui.graphics.Color

/** Flat colour set of the light theme; also reached as `AppTheme.colors`, `AppTheme.colorScheme`, `AppTheme.shared`. */
object AppColors {

    /**
     * A getter that returns the RefreshTextStyle object itself, so AppColors.refreshTextStyle and
     * AppTheme.refreshTextStyle reach the same values.
     */
    val refreshTextStyle: RefreshTextStyle
        get() = RefreshTextStyle

    /**
     * The literals are ARGB: the top byte is alpha, and FF means fully opaque.
     */
    val background: Color = Color(0xFFF5F6F8)
    val backgroundPrimary: Color = Color(0xFFFFFFFF)
    val bgWhite0: Color = Color(0xFFFFFFFF)
    val cardBackground: Color = Color(0xFFFFFFFF)
    val chip: Color = Color(0xFFF5F6F8)
    val danger: Color = Color(0xFFF0463C)
    val dialogBackground: Color = Color(0xFFFFFFFF)
    val disabled: Color = Color(0xFFC9CDD4)
    val divider: Color = Color(0xFFEBEDF0)
    val grey12: Color = Color(0xFF1F1F1F)
    val link: Color = Color(0xFF2F6BFF)
    val loadingBackground: Color = Color(0xFFF5F6F8)
    val loadingIndicator: Color = Color(0xFF2F6BFF)
    /**
     * An alpha of 0x80 makes this black roughly half transparent.
     */
    val maskBackground: Color = Color(0x80000000)
    val onPrimary: Color = Color(0xFFFFFFFF)
    val placeholder: Color = Color(0xFF9AA0A8)
    val primary: Color = Color(0xFF2F6BFF)
    val primaryBackground: Color = Color(0xFFEAF0FF)
    val secondaryBackground: Color = Color(0xFFF5F6F8)
    val secondaryText: Color = Color(0xFF646A73)
    val text: Color = Color(0xFF1F2329)
    val textAccent: Color = Color(0xFFFF7A1A)
    val textColor: Color = Color(0xFF1F2329)
    val textPrimary: Color = Color(0xFF1F2329)
    val textSecondary: Color = Color(0xFF646A73)
    val pageBackground: Color = Color(0xFFF5F6F8)
    val accent: Color = Color(0xFFFF7A1A)
    val accentLight: Color = Color(0xFFFFF1E6)
    val chipUnselected: Color = Color(0xFFF5F6F8)
    val dividerColor: Color = Color(0xFFEBEDF0)
    val subText: Color = Color(0xFF646A73)
    val subtitleColor: Color = Color(0xFF646A73)
    val tagBackground: Color = Color(0xFFEAF0FF)
    val tagText: Color = Color(0xFF2F6BFF)
    val tagTextColor: Color = Color(0xFF2F6BFF)
    val textHint: Color = Color(0xFF9AA0A8)
    val textPlaceholder: Color = Color(0xFF9AA0A8)
    val titleColor: Color = Color(0xFF1F2329)
    val colorBg: Color = Color(0xFFF5F6F8)
    val colorCard: Color = Color(0xFFFFFFFF)
    val colorSecondaryText: Color = Color(0xFF646A73)
    val colorStroke: Color = Color(0xFFEBEDF0)
}
