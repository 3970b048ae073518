package com.raltetia.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creates a [ViewModel] through [factory], handing it a saved state handle built from the creation extras.
 */
internal class DaggerViewModelInitializer(
    private val factory: ViewModelFactory,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel {
        val handle = extras.createSavedStateHandle()
        // Always asks for the base ViewModel class, so which model comes back rests entirely on
        // the factory's lookup.
        return factory.create(ViewModel::class.java, handle)
    }
}
