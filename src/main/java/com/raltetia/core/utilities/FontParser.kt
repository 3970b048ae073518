/*
 * Turns font style and weight strings into Compose values, falling back to normal for anything it
 * does not recognize.
 */
package com.raltetia.core.utilities

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

internal fun parseFontStyle(fontStyle: String): FontStyle =
    when (fontStyle.lowercase()) {
        "italic" -> FontStyle.Italic
        else -> FontStyle.Normal
    }

internal fun parseFontWeight(fontWeight: String): FontWeight =
    try {
        // Weights map by hundreds, so "650" gives SemiBold. Values outside 0..999 give Normal, and
        // non-numeric text such as "bold" throws here and also ends as Normal.
        val weight = fontWeight.toInt()
        when (weight) {
            in 0..199 -> FontWeight.Thin
            in 200..299 -> FontWeight.ExtraLight
            in 300..399 -> FontWeight.Light
            in 400..499 -> FontWeight.Normal
            in 500..599 -> FontWeight.Medium
            in 600..699 -> FontWeight.SemiBold
            in 700..799 -> FontWeight.Bold
            in 800..899 -> FontWeight.ExtraBold
            in 900..999 -> FontWeight.Black
            else -> FontWeight.Normal
        }
    } catch (e: Exception) {
        FontWeight.Normal
    }
