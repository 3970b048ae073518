/*
 * Wraps a private composition local that defaults to null, so current stays null until provides
 * supplies a factory higher in the tree.
 */
package com.raltetia.core.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf

object LocalViewModelFactory {
    private val LocalViewModelFactory = compositionLocalOf<ViewModelFactory?> { null }

    val current: ViewModelFactory?
        @Composable
        get() = LocalViewModelFactory.current

    fun provides(viewModelFactory: ViewModelFactory): ProvidedValue<ViewModelFactory?> {
        return LocalViewModelFactory.provides(viewModelFactory)
    }
}
