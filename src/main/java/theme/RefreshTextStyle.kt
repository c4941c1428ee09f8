/*
 * Holds constant colours in a single Kotlin object, with most values repeated under several names.
 * Readers reach a colour in one of three ways: as a property, as a same-named function that
 * returns that property, or by first calling the object itself through invoke, which returns the
 * object. This makes RefreshTextStyle() and RefreshTextStyle the same thing. Only eighteen names
 * have a function form, so reading any other name as a call does not compile.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * Text/fill colours of the app's light theme: dark text on light backgrounds, one blue primary.
 * Read as properties (`AppTheme.refreshTextStyle.primary`) or as calls (`AppTheme.refreshTextStyle().primary()`).
 */
object RefreshTextStyle {

    /**
     * Dark text value, also held by textColor, titleColor, primaryText, titleText, colorText,
     * color, contentColor, valueColor, inputText and filterText, each a separate property.
     */
    val textPrimary: Color = Color(0xFF1F2329)
    /**
     * Blue primary value, repeated as textSelected, cursorColor, score, highlight, enabledButton,
     * buttonEnabled, buttonBackground and actionBackground.
     */
    val primary: Color = Color(0xFF2F6BFF)
    val divider: Color = Color(0xFFEBEDF0)
    /**
     * Grey page value; note that surface and suggestionBackground are white while surfaceColor is
     * this grey.
     */
    val background: Color = Color(0xFFF5F6F8)
    /**
     * Mid-grey secondary value, repeated as textSecondary, neutral, unselected, textNormal,
     * labelText, subtitleText and secondary.
     */
    val secondaryText: Color = Color(0xFF646A73)
    val textSecondary: Color = Color(0xFF646A73)
    val textColor: Color = Color(0xFF1F2329)
    val dividerColor: Color = Color(0xFFEBEDF0)
    val titleColor: Color = Color(0xFF1F2329)
    val primaryText: Color = Color(0xFF1F2329)
    val pageBackground: Color = Color(0xFFF5F6F8)
    val backgroundColor: Color = Color(0xFFF5F6F8)
    val titleText: Color = Color(0xFF1F2329)
    val neutral: Color = Color(0xFF646A73)
    /**
     * Light grey hint value, repeated as textHint, placeholder, tertiary, gray, textMuted,
     * footerColor and versionColor.
     */
    val hintColor: Color = Color(0xFF9AA0A8)
    val cardBackground: Color = Color(0xFFFFFFFF)
    val selectedBackground: Color = Color(0xFFEAF0FF)
    /**
     * A lighter blue than primary, separate from the grey disabled, disabledButton and
     * buttonDisabled values further down.
     */
    val primaryDisabled: Color = Color(0xFFA8C1FF)
    val border: Color = Color(0xFFEBEDF0)
    val borderColor: Color = Color(0xFFEBEDF0)
    val accent: Color = Color(0xFFFF7A1A)
    val unselectedBackground: Color = Color(0xFFF5F6F8)
    val unselected: Color = Color(0xFF646A73)
    val textNormal: Color = Color(0xFF646A73)
    val tagBackground: Color = Color(0xFFEAF0FF)
    val panelBackground: Color = Color(0xFFFFFFFF)
    val optionBackground: Color = Color(0xFFF5F6F8)
    val colorText: Color = Color(0xFF1F2329)
    val colorBackground: Color = Color(0xFFF5F6F8)
    val color: Color = Color(0xFF1F2329)
    val backgroundNormal: Color = Color(0xFFF5F6F8)
    val backgroundHighlight: Color = Color(0xFFEAF0FF)
    val accentColor: Color = Color(0xFFFF7A1A)
    val unselectedText: Color = Color(0xFF646A73)
    val titleTextColor: Color = Color(0xFF1F2329)
    val textSelected: Color = Color(0xFF2F6BFF)
    val textMuted: Color = Color(0xFF9AA0A8)
    val surfaceColor: Color = Color(0xFFF5F6F8)
    val surface: Color = Color(0xFFFFFFFF)
    val suggestionBackground: Color = Color(0xFFFFFFFF)
    val subtitleText: Color = Color(0xFF646A73)
    val subTextColor: Color = Color(0xFF646A73)
    val statusBarColor: Color = Color(0xFFFFFFFF)
    val selectedLabelColor: Color = Color(0xFF2F6BFF)
    /**
     * An alpha of 0x80 over black gives roughly half transparency; maskColor holds the same value.
     */
    val scrimColor: Color = Color(0x80000000)
    val requiredMark: Color = Color(0xFFF0463C)
    val primaryColor: Color = Color(0xFF2F6BFF)
    val primaryBackground: Color = Color(0xFFEAF0FF)
    val outline: Color = Color(0xFFEBEDF0)
    val optionText: Color = Color(0xFF1F2329)
    val maskColor: Color = Color(0x80000000)
    val labelColor: Color = Color(0xFF646A73)
    val hintTextColor: Color = Color(0xFF9AA0A8)
    val hintText: Color = Color(0xFF9AA0A8)
    val filterTextDisabled: Color = Color(0xFFC9CDD4)
    val filterText: Color = Color(0xFF1F2329)
    val disabled: Color = Color(0xFFC9CDD4)
    val cursorColor: Color = Color(0xFF2F6BFF)
    /**
     * White, unlike colorBackground, which holds the grey page value.
     */
    val colorBackgroundSecondary: Color = Color(0xFFFFFFFF)
    val buttonText: Color = Color(0xFFFFFFFF)
    val bottomBarBackground: Color = Color(0xFFFFFFFF)
    val actionBackground: Color = Color(0xFF2F6BFF)
    val inputText: Color = Color(0xFF1F2329)
    val secondary: Color = Color(0xFF646A73)
    val tertiary: Color = Color(0xFF9AA0A8)
    val score: Color = Color(0xFF2F6BFF)
    val buttonBackground: Color = Color(0xFF2F6BFF)
    val valueColor: Color = Color(0xFF1F2329)
    val white: Color = Color(0xFFFFFFFF)
    val textHighlight: Color = Color(0xFF2F6BFF)
    val placeholder: Color = Color(0xFF9AA0A8)
    val imageBackground: Color = Color(0xFFF5F6F8)
    val gray: Color = Color(0xFF9AA0A8)
    val disabledColor: Color = Color(0xFFC9CDD4)
    val loadingBackground: Color = Color(0xFFF5F6F8)
    val cardBorder: Color = Color(0xFFEBEDF0)
    val cardColor: Color = Color(0xFFFFFFFF)
    val contentColor: Color = Color(0xFF1F2329)
    val listBackground: Color = Color(0xFFF5F6F8)
    val footerColor: Color = Color(0xFF9AA0A8)
    val subtitleColor: Color = Color(0xFF646A73)
    val versionColor: Color = Color(0xFF9AA0A8)
    val chipBackground: Color = Color(0xFFF5F6F8)
    val highlightTextColor: Color = Color(0xFF2F6BFF)
    val buttonTextColor: Color = Color(0xFFFFFFFF)
    val textTitle: Color = Color(0xFF1F2329)
    val onPrimary: Color = Color(0xFFFFFFFF)
    val highlightColor: Color = Color(0xFF2F6BFF)
    val enabledButton: Color = Color(0xFF2F6BFF)
    val disabledButton: Color = Color(0xFFC9CDD4)
    val labelText: Color = Color(0xFF646A73)
    val textHint: Color = Color(0xFF9AA0A8)
    val separator: Color = Color(0xFFEBEDF0)
    val buttonDisabled: Color = Color(0xFFC9CDD4)
    /**
     * The only entry holding this light orange value.
     */
    val warningBackground: Color = Color(0xFFFFF4E8)
    val sectionBackground: Color = Color(0xFFFFFFFF)
    val highlight: Color = Color(0xFF2F6BFF)
    val headerBackground: Color = Color(0xFFFFFFFF)
    val dropdownBackground: Color = Color(0xFFFFFFFF)
    val dialogBackground: Color = Color(0xFFFFFFFF)
    val buttonEnabled: Color = Color(0xFF2F6BFF)

    /**
     * Each function form returns its val at call time, so the property and the call always give
     * the same colour.
     */
    fun primaryText(): Color = primaryText
    fun labelText(): Color = labelText
    fun divider(): Color = divider
    fun accent(): Color = accent
    fun textPrimary(): Color = textPrimary
    fun primary(): Color = primary
    fun textSecondary(): Color = textSecondary
    fun textHint(): Color = textHint
    fun separator(): Color = separator
    fun buttonDisabled(): Color = buttonDisabled
    fun warningBackground(): Color = warningBackground
    fun sectionBackground(): Color = sectionBackground
    fun pageBackground(): Color = pageBackground
    fun highlight(): Color = highlight
    fun headerBackground(): Color = headerBackground
    fun dropdownBackground(): Color = dropdownBackground
    fun dialogBackground(): Color = dialogBackground
    fun buttonEnabled(): Color = buttonEnabled

    /**
     * Returning the object itself makes AppTheme.refreshTextStyle() the same object as
     * AppTheme.refreshTextStyle, so either syntax works.
     */
    operator fun invoke(): RefreshTextStyle = this
}
