package com.raltetia.data.impl.repository;

import callbacks.ResumeRegistry;

import com.raltetia.data.api.DiagnosticRepository;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

/**
 * Dagger factory; get() resolves all four providers on each call, so it builds a new scope object
 * every time.
 */
public final class RoktCoroutineApplicationScopeFactory
        implements dagger.internal.Factory<RoktCoroutineApplicationScope> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider diagnosticRepositoryProvider;

    public final provider.ServiceProvider scopeProvider;

    /**
     * Supplies the ResumeRegistry that is passed on as exceptionHandler.
     */
    public final provider.ServiceProvider fontRepositoryProvider;

    public RoktCoroutineApplicationScopeFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<DiagnosticRepository> diagnosticRepositoryProvider,
            provider.ServiceProvider<O_2> scopeProvider,
            provider.ServiceProvider<ResumeRegistry> fontRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
        this.scopeProvider = scopeProvider;
        this.fontRepositoryProvider = fontRepositoryProvider;
    }

    public static RoktCoroutineApplicationScopeFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider diagnosticRepositoryProvider,
            provider.ServiceProvider scopeProvider,
            provider.ServiceProvider fontRepositoryProvider
    ) {
        // Argument order must match the constructor; the raw types let swapped providers compile
        // and only fail at the casts in get().
        return new RoktCoroutineApplicationScopeFactory(
                dispatcherProvider,
                diagnosticRepositoryProvider,
                scopeProvider,
                fontRepositoryProvider
        );
    }

    public static RoktCoroutineApplicationScope newInstance(
            J_2 mainDispatcher,
            DiagnosticRepository diagnosticRepository,
            O_2 diagnosticScope,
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
        // Casts follow field order; a provider yielding the wrong type throws ClassCastException
        // here, not at construction.
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (DiagnosticRepository) this.diagnosticRepositoryProvider.get(),
                (O_2) this.scopeProvider.get(),
                (ResumeRegistry) this.fontRepositoryProvider.get()
        );
    }
}
