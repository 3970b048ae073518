/*
 * Inject supplies a ViewModelFactory to a subtree, and daggerViewModel reads it back to build view
 * models, failing unless an enclosing Inject provided one.
 */
package com.raltetia.core.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun getViewModelFactory(): ViewModelFactory {
    return LocalViewModelFactory.current ?: error("No ViewModelFactory was provided via LocalViewModelFactory")
}

@Composable
fun Inject(viewModelFactory: ViewModelFactory, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalViewModelFactory.provides(viewModelFactory), content)
}

// Creates the view model through the injected factory, handing it a SavedStateHandle.
@Composable
inline fun <reified VM : ViewModel> daggerViewModel(
    key: String? = null,
): VM {
    // Read here because getViewModelFactory is composable and the initializer lambda is not.
    val factory = getViewModelFactory()
    // viewModel reuses a stored instance for the key; the initializer runs only when none exists.
    return viewModel(
        key = key,
        initializer = {
            factory.create(VM::class.java, createSavedStateHandle())
        }
    )
}
