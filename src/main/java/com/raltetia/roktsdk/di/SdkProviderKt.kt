/*
 * Composition local for SdkProvider that throws when none was provided.
 */
@file:JvmName("SdkProviderKt")

package com.raltetia.roktsdk.di

import androidx.compose.runtime.compositionLocalOf

val LocalSdkProvider = compositionLocalOf<SdkProvider> {
    error(message = "No sdk provider found!")
}
