/*
 * Adapts RoktViewModel_Factory to the RoktViewModel.Factory interface, so callers receive a plain
 * ViewModel built from a SavedStateHandle.
 */
package com.raltetia.roktsdk.ui;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/** The assisted factory the per-execute graph registers for RoktViewModel. */
public final class RoktViewModel_Factory_Impl implements RoktViewModel.Factory {
    private final RoktViewModel_Factory delegateFactory;

    /**
     * Package-private: instances come from the static create.
     */
    RoktViewModel_Factory_Impl(RoktViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public ViewModel create(SavedStateHandle savedStateHandle) {
        return delegateFactory.get(savedStateHandle);
    }

    /**
     * InstanceFactory hands back the same adapter on every get.
     */
    public static Provider<RoktViewModel.Factory> create(RoktViewModel_Factory delegateFactory) {
        return InstanceFactory.create(new RoktViewModel_Factory_Impl(delegateFactory));
    }
}
