package com.raltetia.core.di;

import androidx.lifecycle.P_2;
import androidx.lifecycle.ViewModel;

public interface ViewModelFactory {
    /**
     * modelClass is a raw Class. Nothing here ties the returned ViewModel to that class, so
     * callers cast the result.
     */
    ViewModel create(Class modelClass, P_2 savedStateHandle);
}
