package com.raltetia.core.di;

import androidx.lifecycle.P_2;
import androidx.lifecycle.ViewModel;

/**
 * T is bounded by ViewModel, yet create returns plain ViewModel, so callers must cast to T.
 */
public interface AssistedViewModelFactory<T extends ViewModel> {
    ViewModel create(P_2 savedStateHandle);
}
