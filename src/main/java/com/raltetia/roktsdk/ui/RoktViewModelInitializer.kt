/*
 * Builds RoktViewModel instances for the lifecycle library. It turns the CreationExtras into a
 * SavedStateHandle and passes it to the injected ViewModelFactory, so it fits where a
 * (CreationExtras) -> ViewModel initializer is expected.
 */
package com.raltetia.roktsdk.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.raltetia.core.di.ViewModelFactory

class RoktViewModelInitializer(private val factory: ViewModelFactory) : (CreationExtras) -> ViewModel {
    override fun invoke(creationExtras: CreationExtras): ViewModel {
        val savedStateHandle = creationExtras.createSavedStateHandle()
        return this.factory.create<RoktViewModel>(RoktViewModel::class.java, savedStateHandle)
    }
}
