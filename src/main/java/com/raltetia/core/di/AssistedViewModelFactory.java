/*
 * Creates a ViewModel from a SavedStateHandle, and T must extend ViewModel.
 */
package com.raltetia.core.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface AssistedViewModelFactory<T extends ViewModel> {
    ViewModel create(SavedStateHandle savedStateHandle);
}
