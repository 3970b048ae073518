/*
 * Dagger factory for RoktCoroutineApplicationScope: the constructor keeps four providers, and
 * create is a static shortcut to that constructor. get resolves a CoroutineDispatcher, a
 * DiagnosticRepository, a CoroutineScope and a ResumeRegistry, in that order, and hands them to
 * newInstance, so each get call builds a new RoktCoroutineApplicationScope.
 */
package com.raltetia.data.impl.repository;

import callbacks.ResumeRegistry;

import com.raltetia.data.api.DiagnosticRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RoktCoroutineApplicationScopeFactory
        implements dagger.internal.Factory<RoktCoroutineApplicationScope> {
    /**
     * The fields are raw Provider types, so get casts each result; a provider that yields another
     * type fails there with ClassCastException.
     */
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider diagnosticRepositoryProvider;

    public final javax.inject.Provider scopeProvider;

    /**
     * Supplies the ResumeRegistry that newInstance receives as exceptionHandler, its fourth
     * argument.
     */
    public final javax.inject.Provider fontRepositoryProvider;

    public RoktCoroutineApplicationScopeFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<DiagnosticRepository> diagnosticRepositoryProvider,
            javax.inject.Provider<CoroutineScope> scopeProvider,
            javax.inject.Provider<ResumeRegistry> fontRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
        this.scopeProvider = scopeProvider;
        this.fontRepositoryProvider = fontRepositoryProvider;
    }

    /**
     * Takes raw providers, so their types are checked only by the casts in get.
     */
    public static RoktCoroutineApplicationScopeFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider diagnosticRepositoryProvider,
            javax.inject.Provider scopeProvider,
            javax.inject.Provider fontRepositoryProvider
    ) {
        return new RoktCoroutineApplicationScopeFactory(
                dispatcherProvider,
                diagnosticRepositoryProvider,
                scopeProvider,
                fontRepositoryProvider
        );
    }

    /**
     * Builds the scope directly from resolved values, without providers; the argument order must
     * match the constructor, where the CoroutineScope is named diagnosticScope.
     */
    public static RoktCoroutineApplicationScope newInstance(
            CoroutineDispatcher mainDispatcher,
            DiagnosticRepository diagnosticRepository,
            CoroutineScope diagnosticScope,
            ResumeRegistry exceptionHandler
    ) {
        return new RoktCoroutineApplicationScope(
                mainDispatcher,
                diagnosticRepository,
                diagnosticScope,
                exceptionHandler
        );
    }

    @Override
    public RoktCoroutineApplicationScope get() {
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (DiagnosticRepository) this.diagnosticRepositoryProvider.get(),
                (CoroutineScope) this.scopeProvider.get(),
                (ResumeRegistry) this.fontRepositoryProvider.get()
        );
    }
}
