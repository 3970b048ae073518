/*
 * Composition local for AppProvider; reading it without a provider throws.
 */
@file:JvmName("AppProviderKt")

package com.raltetia.roktsdk.di.application

import androidx.compose.runtime.compositionLocalOf

val LocalAppProvider = compositionLocalOf<AppProvider> {
    error(message = "No app provider found!")
}
