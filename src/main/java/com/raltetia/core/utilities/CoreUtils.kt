/*
 * Groups stateless helpers for device naming, a UTC timestamp formatter, font presence checks, hex
 * color parsing, an ASCII filter and error text for logging. Each works only from its arguments
 * and platform values, so calls need no order.
 */
package com.raltetia.core.utilities

import android.graphics.Typeface
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import retrofit2.HttpException

internal object CoreUtils {
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The match is case-sensitive: manufacturer "abc" with model "X1" gives "Abc X1", while
        // model "abc X1" already holds the maker and gives "Abc X1" without repeating it.
        return if (model.contains(manufacturer)) {
            capitalize(model)
        } else {
            "${capitalize(manufacturer)} $model"
        }
    }

    /**
     * The 'Z' is a literal, so the output is correct only because the zone is set to UTC. A new
     * instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
     */
    fun createIsoDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun isFontInstalled(familyName: String): Boolean {
        val typeface = Typeface.create(familyName.lowercase(Locale.ENGLISH), Typeface.NORMAL)
        // An unknown family is expected to come back as Typeface.DEFAULT, so any other result
        // counts as installed.
        return typeface != Typeface.DEFAULT
    }

    fun capitalize(value: String): String =
        value.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString() }

    fun parseHexColor(hexColor: String): Int {
        if (hexColor.isEmpty() || hexColor[0] != '#') {
            throw IllegalArgumentException("Invalid hex color format: $hexColor")
        }
        val hex = hexColor.substring(1)
        val argb = when (hex.length) {
            // Short forms double each digit: "#f0a" becomes "ff00aa" with "ff" prefixed as full
            // alpha, giving "ffff00aa". Four digits carry their own alpha, so "#abcd" becomes
            // "aabbccdd".
            3 -> "ff" + hex.map { "$it$it" }.joinToString("")
            4 -> hex.map { "$it$it" }.joinToString("")
            6 -> "ff$hex"
            8 -> hex
            else -> throw IllegalArgumentException("Invalid hex color length: ${hex.length}")
        }

        // The value is parsed as a Long so eight digits fit, then cut to an Int, so opaque colors
        // come out negative. Non-hex digits throw NumberFormatException.
        return argb.toLong(16).toInt()
    }

    // Keeps only characters in the ASCII range
    internal fun String.filterAscii(): String =
        filter { it in '\u0000'..'\u007F' }.toString()

    fun describeError(error: Throwable) = when (error) {
        is HttpException ->
            "ErrorCode: ${error.code()}, " +
                "Message: ${error.message()}, " +
                "Body: ${error.response()?.errorBody()?.string()}"
        else -> "$error, Stacktrace: ${error.stackTrace.contentToString()}"
    }

}
