package com.raltetia.core.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelFactory {
    /**
     * The factory registered for modelClass (or a subclass of it) builds the model.
     */
    <T extends ViewModel> T create(Class<T> modelClass, SavedStateHandle savedStateHandle);
}
