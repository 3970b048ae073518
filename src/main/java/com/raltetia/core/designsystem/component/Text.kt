/*
 * Renders an HTML string as Compose text. HtmlCompat parses the string, and every resulting
 * Android span except bullets becomes a SpanStyle or a URL annotation over the same character
 * range. An optional case transform is applied to the text inside those ranges. RoktHtmlText then
 * draws the result with one TextStyle built from its parameters. It switches to ClickableText only
 * when a link callback is given, and then resolves each tap to the URL annotation at the tapped
 * offset.
 */
package com.raltetia.core.designsystem.component

import android.graphics.Typeface
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * The parameters form the base style for the whole string, and spans from the HTML override it
 * only inside their ranges. Both branches cut longer text at maxLines with an ellipsis. The
 * default urlSpanStyle reads the theme's link color, so it is evaluated inside composition with a
 * LocalContext.
 */
@Composable
@OptIn(ExperimentalTextApi::class)
internal fun RoktHtmlText(
    text: String,
    textColor: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    maxLines: Int,
    letterSpacing: TextUnit,
    modifier: Modifier = Modifier,
    fontFamily: FontFamily = FontFamily.Default,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    baselineShift: BaselineShift? = null,
    fontStyle: FontStyle? = null,
    textDecoration: TextDecoration? = null,
    linkClicked: ((url: String) -> Unit)? = null,
    flags: Int = HtmlCompat.FROM_HTML_MODE_COMPACT,
    urlSpanStyle: SpanStyle = SpanStyle(color = linkTextColor(), textDecoration = TextDecoration.Underline),
    spanTransform: SpanTransform = SpanTransform.None,
) {
    // asHTML holds no remember, so the HTML is parsed again and a new AnnotatedString is built on
    // every composition.
    val spanned = asHTML(text, fontSize, flags, urlSpanStyle, spanTransform)
    val spanStyles = TextStyle(
        color = textColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textDecoration = textDecoration,
        textAlign = textAlign ?: TextAlign.Start,
        lineHeight = lineHeight,
    )
    // The click lambda is remembered with spanned and linkClicked as keys, so it is rebuilt only
    // when one of them changes. Without a callback the plain Text branch is used, so links still
    // get urlSpanStyle but taps do nothing.
    if (linkClicked != null) {
        // Forwards the URL annotated at the clicked offset, if any
        val onClick: (Int) -> Unit = remember(spanned, linkClicked) {
            { offset: Int ->
                val range = spanned.getUrlAnnotations(offset, offset).firstOrNull()
                // A tap outside any link finds no annotation and is ignored. Where several
                // annotations match, only the first returned one is forwarded.
                if (range != null) {
                    linkClicked(range.item.url)
                }
            }
        }
        ClickableText(
            text = spanned,
            modifier = modifier,
            style = spanStyles,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            onClick = onClick,
        )
    } else {
        Text(
            text = spanned,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = spanStyles,
        )
    }
}

/**
 * Each preview renders one group of inline tags at 22sp with no click handler, so all of them go
 * through the plain Text branch.
 */
@Composable
@Preview
private fun RoktHtmlTextPreview1() {
    RoktHtmlText(
        text = "ACME <b>Bold</b> <i>Italic</i> <em>em<em> <cite>cite</cite> <dfn>dfn</dfn>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 3,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview2() {
    RoktHtmlText(
        text = "ACME <u>Underline</u> <sub>sub</sub> <sup>sup</sup>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 3,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview3() {
    RoktHtmlText(
        text = "ACME <del>delete</del> <s>strikethrough</s>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 1,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview4() {
    // The link is drawn with the default urlSpanStyle, but it is not clickable here because
    // linkClicked is null.
    RoktHtmlText(
        text = "ACME <a href='https://acme.example'>Link</a>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 1,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview5() {
    RoktHtmlText(
        text = "ACME <big>big</big> <small>small</small>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 1,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview6() {
    RoktHtmlText(
        text = "ACME <font color='green'>Test</font>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 1,
        letterSpacing = 1.sp,
    )
}

@Composable
@Preview
private fun RoktHtmlTextPreview7() {
    RoktHtmlText(
        text = "ACME <span style='background-color:#ddd'>Test</span>",
        textColor = Color.DarkGray,
        fontSize = 22.sp,
        lineHeight = 1.sp,
        maxLines = 1,
        letterSpacing = 1.sp,
    )
}

// Parses the HTML and maps the resulting Android spans onto an AnnotatedString
@OptIn(ExperimentalTextApi::class)
@Composable
private fun asHTML(
    text: String,
    size: TextUnit,
    flags: Int,
    urlSpanStyle: SpanStyle,
    transform: SpanTransform = SpanTransform.None,
): AnnotatedString {
    // Styles and annotations are added by offset before any text exists. The finished text is
    // appended once at the end, and the offsets come from the parsed Spanned unchanged.
    val spanBuilder = AnnotatedString.Builder()

    val spanned = HtmlCompat.fromHtml(text, flags)
    // Requesting Any returns spans of every class; the when below decides which ones have an
    // effect.
    val spans = spanned.getSpans(
        0,
        spanned.length,
        Any::class.java,
    )
    // Only characters covered by some span are transformed; text outside every span keeps its
    // parsed case. For example, with UpperCase, "hi <b>Bold</b>" becomes "hi BOLD".
    var modifiedText = spanned.toString()
    spans
        .filter { it !is BulletSpan }
        .forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            val textPart = modifiedText.substring(start, end)
            // Nested spans cover overlapping ranges, so the same characters can pass through the
            // transform more than once.
            modifiedText = modifiedText.replaceRange(start, end, getTransformText(textPart, transform))

            // A StyleSpan that is neither bold nor italic, and any span class not listed, yields
            // null and adds no style.
            val style = when (it) {
                is StrikethroughSpan -> strikethroughSpanStyle(it)
                is SuperscriptSpan -> superscriptSpanStyle(it)
                is SubscriptSpan -> subscriptSpanStyle(it)
                is ForegroundColorSpan -> foregroundSpanStyle(it)
                is BackgroundColorSpan -> backgroundSpanStyle(it)
                is StyleSpan -> styleSpanStyle(it)
                is UnderlineSpan -> underlineSpanStyle(it)
                is RelativeSizeSpan -> relativeSizeSpanStyle(it, size)
                is URLSpan -> {
                    // A link gets both a UrlAnnotation, which the click handler looks up, and the
                    // caller's urlSpanStyle over the same range.
                    spanBuilder.addUrlAnnotation(
                        UrlAnnotation(it.url),
                        start,
                        end,
                    )
                    urlSpanStyle
                }

                else -> null
            }
            style?.let { currentStyle -> spanBuilder.addStyle(currentStyle, start, end) }
        }
    spanBuilder.append(modifiedText)
    return spanBuilder.toAnnotatedString()
}

/**
 * A null transform is treated the same as None and returns the text unchanged.
 */
internal fun getTransformText(
    text: String,
    transform: SpanTransform?,
) = when (transform) {
    null, SpanTransform.None -> text
    // Splitting on single spaces keeps the empty pieces between repeated spaces, so spacing
    // survives. For example, "hello  world" splits into "hello", "" and "world" and joins back as
    // "Hello  World". Words separated by tabs or newlines count as one word, so "a\nb" becomes
    // "A\nb".
    SpanTransform.Capitalize -> text.split(" ")
        .joinToString(" ") { word ->
            if (word.isNotEmpty()) {
                val firstChar = word[0]
                val firstCharStr = if (firstChar.isLowerCase()) {
                    // Capitalize uses the default locale. Lowercase and UpperCase below use
                    // Kotlin's locale-independent conversions.
                    firstChar.titlecase(Locale.getDefault())
                } else {
                    firstChar.toString()
                }
                firstCharStr + word.substring(1)
            } else {
                word
            }
        }

    SpanTransform.Lowercase -> text.lowercase()
    SpanTransform.UpperCase -> text.uppercase()
}

@Composable
private fun linkTextColor(): Color {
    val context = LocalContext.current
    // A TextView is created only to read the default color from the theme's link color state list.
    val textColor = Color(TextView(context).linkTextColors.defaultColor)
    return textColor
}

/**
 * Span colors are ARGB ints passed directly into Compose Color.
 */
internal fun backgroundSpanStyle(spanStyle: BackgroundColorSpan) = SpanStyle(
    background = Color(spanStyle.backgroundColor),
)

internal fun foregroundSpanStyle(spanStyle: ForegroundColorSpan) = SpanStyle(
    color = Color(spanStyle.foregroundColor),
)

internal fun strikethroughSpanStyle(spanStyle: StrikethroughSpan) = SpanStyle(
    textDecoration = TextDecoration.LineThrough,
)

/**
 * Typeface.NORMAL and any other style value return null, so such a span adds nothing.
 */
internal fun styleSpanStyle(spanStyle: StyleSpan) = when (spanStyle.style) {
    Typeface.BOLD -> SpanStyle(
        fontWeight = FontWeight.Bold,
    )

    Typeface.BOLD_ITALIC -> SpanStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Italic,
    )

    Typeface.ITALIC -> SpanStyle(
        fontStyle = FontStyle.Italic,
    )

    else -> null
}

/**
 * Subscript and superscript shift only the baseline and leave the font size unchanged.
 */
internal fun subscriptSpanStyle(spanStyle: SubscriptSpan) = SpanStyle(
    baselineShift = BaselineShift.Subscript,
)

internal fun superscriptSpanStyle(spanStyle: SuperscriptSpan) = SpanStyle(
    baselineShift = BaselineShift.Superscript,
)

internal fun underlineSpanStyle(spanStyle: UnderlineSpan) = SpanStyle(
    textDecoration = TextDecoration.Underline,
)

/**
 * The raw numeric value of size is multiplied and always returned in sp. For example, 22.sp with a
 * sizeChange of 0.8 gives 17.6.sp.
 */
internal fun relativeSizeSpanStyle(spanStyle: RelativeSizeSpan, size: TextUnit) = SpanStyle(
    fontSize = (size.value * spanStyle.sizeChange).sp,
)
