/*
 * Parses the HTML with HtmlCompat's compact mode, once per text value, then copies the plain text
 * and four span kinds into an AnnotatedString for Text. Colour, bold/italic, underline and
 * strike-through carry over; every other span, such as links or sizes, is dropped. Span ranges are
 * clamped to the trimmed text, so styles never reach past it.
 */
package com.netease.daxue.compose.widget.htmlcompose

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.core.text.HtmlCompat

/**
 * Text whose content is an HTML fragment (e.g. a search hit wrapped in <font color>, or <b>):
 * colours, bold/italic, underline and strike-through of the markup are kept as span styles.
 */
@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    fontSize: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    softWrap: Boolean = true,
) {
    // Parsing runs only when text changes; recompositions for other reasons reuse the result.
    val annotatedString = remember(text) {
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()
    }
    Text(
        text = annotatedString,
        modifier = modifier,
        style = style,
        fontSize = fontSize,
        overflow = overflow,
        maxLines = maxLines,
        softWrap = softWrap,
    )
}

private fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    val spanned = this@toAnnotatedString
    // fromHtml ends block elements with line breaks; a trailing one would add an empty line.
    append(spanned.toString().trimEnd('\n'))
    // This is the length of the trimmed text now in the builder, which can be shorter than
    // spanned. With "hi\n" trimmed to "hi", a span ending at 3 is clamped to 2.
    val length = this.length
    // Passing Any returns every span; the when below acts only on the four kinds it names.
    spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
        val start = spanned.getSpanStart(span).coerceIn(0, length)
        val end = spanned.getSpanEnd(span).coerceIn(0, length)
        // A span lying wholly in the trimmed tail collapses to an empty range after clamping and
        // is skipped.
        if (start >= end) return@forEach
        // ForegroundColorSpan holds an ARGB int, which Color(Int) takes as it is.
        when (span) {
            is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            is StyleSpan -> when (span.style) {
                // Typeface.NORMAL and any other style value match no branch and add nothing.
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                    start,
                    end
                )
            }
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is StrikethroughSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
        }
    }
}
