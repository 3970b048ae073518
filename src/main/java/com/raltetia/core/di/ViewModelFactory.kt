package com.raltetia.core.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun getViewModelFactory(): ViewModelFactory {
    // Turns a missing provider into a hard failure; callers must sit inside Inject.
    return LocalViewModelFactory.current ?: error("No ViewModelFactory was provided via LocalViewModelFactory")
}

@Composable
fun Inject(viewModelFactory: ViewModelFactory, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalViewModelFactory.provides(viewModelFactory), content)
}
