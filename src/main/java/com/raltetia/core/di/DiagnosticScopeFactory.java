/*
 * Dagger factory for the diagnostic CoroutineScope: get pulls a dispatcher from the injected
 * provider and passes it to CoreModule.INSTANCE.createScope, throwing a NullPointerException on a
 * null result. No caching happens here. DaggerRoktComponent wraps this factory in DoubleCheck and
 * feeds it the main dispatcher provider.
 */
package com.raltetia.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DiagnosticScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public DiagnosticScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static DiagnosticScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new DiagnosticScopeFactory(dispatcherProvider);
    }

    public static CoroutineScope provideDiagnosticScope(CoroutineDispatcher dispatcher) {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.createScope(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideDiagnosticScope(dispatcherProvider.get());
    }
}
