/*
 * Stateless Dagger factory for the main CoroutineDispatcher, delegating each get to
 * CoreModule.INSTANCE.mainDispatcher and throwing a NullPointerException on a null result. create
 * hands back one shared instance held by the nested holder. Any caching of the dispatcher itself
 * is left to DoubleCheck in DaggerRoktComponent.
 */
package com.raltetia.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {

    public static MainDispatcherFactory create() {
        return MainDispatcherFactoryHolder.getInstance();
    }

    public static CoroutineDispatcher provideMainDispatcher() {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.mainDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideMainDispatcher();
    }

    public static final class MainDispatcherFactoryHolder {
        public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();

        private MainDispatcherFactoryHolder() {
            // no-op
        }

        public static MainDispatcherFactory getInstance() {
            return INSTANCE;
        }
    }
}
