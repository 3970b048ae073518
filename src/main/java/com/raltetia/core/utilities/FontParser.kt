package com.raltetia.core.utilities

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Only "italic", in any case, is special; every other string gets the other style.
 */
internal fun parseFontStyle(fontStyle: String): FontStyle =
    when (fontStyle.lowercase()) {
        "italic" -> FontStyle.b.a()
        else -> FontStyle.b.b()
    }

/**
 * Numbers are bucketed by hundreds, so "650" falls in 600..699. Non-numeric strings, negatives and
 * values of 1000 or more get the same weight as 400..499.
 */
internal fun parseFontWeight(fontWeight: String): FontWeight =
    try {
        val weight = fontWeight.toInt()
        when (weight) {
            in 0..199 -> FontWeight.b.e()
            in 200..299 -> FontWeight.b.f()
            in 300..399 -> FontWeight.b.g()
            in 400..499 -> FontWeight.b.h()
            in 500..599 -> FontWeight.b.i()
            in 600..699 -> FontWeight.b.j()
            in 700..799 -> FontWeight.b.k()
            in 800..899 -> FontWeight.b.l()
            in 900..999 -> FontWeight.b.m()
            else -> FontWeight.b.h()
        }
    } catch (e: Exception) {
        FontWeight.b.h()
    }
