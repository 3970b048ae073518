/*
 * Composition locals for core dependencies and the plugin id; unprovided reads throw.
 */
package com.raltetia.core.di

import androidx.compose.runtime.compositionLocalOf

val LocalCommonProvider = compositionLocalOf<CoreDependencies> { error("No common provider found!") }
val LocalPluginIdProvider = compositionLocalOf<String> { error("No PluginId found!") }
