/*
 * Declares the composition local for the FontResolver; reading it without a provided value throws.
 */
package com.raltetia.core.di

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.raltetia.core.utilities.FontResolver

internal val LocalFontFamilyStoreProvider: ProvidableCompositionLocal<FontResolver> = compositionLocalOf {
    error("No FontFamilyStore found!")
}
