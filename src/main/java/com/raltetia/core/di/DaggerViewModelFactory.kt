package com.raltetia.core.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Provider

/**
 * A [ViewModelFactory] that looks up a [AssistedViewModelFactory] by model class, falling back
 * to the first entry whose key is a subclass of the requested class.
 */
internal class DaggerViewModelFactory(
    val assistedFactoryMap: Map<Class<out ViewModel>, Provider<AssistedViewModelFactory<*>>>
): ViewModelFactory {
    override fun <T : ViewModel> create(modelClass: Class<T>, handle: SavedStateHandle): T {
        // An exact key wins; otherwise the first subclass key in map iteration order is used.
        val assistedFactory = assistedFactoryMap[modelClass]
            ?: assistedFactoryMap.entries.find { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")

        return try {
            @Suppress("UNCHECKED_CAST")
            assistedFactory.get().create(handle) as T
        } catch (e: Exception) {
            // Failures from the provider or create are rethrown wrapped, keeping the original as
            // cause.
            throw RuntimeException(e)
        }
    }
}
