/*
 * Stateless Dagger factory for the IO CoroutineDispatcher: each get delegates to
 * CoreModule.INSTANCE.ioDispatcher and throws a NullPointerException on a null result. Because the
 * factory holds no state, create always returns the single instance kept in the nested holder
 * class, which is built only when the holder is first accessed.
 */
package com.raltetia.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {

    public static IoDispatcherFactory create() {
        return IoDispatcherFactoryHolder.getInstance();
    }

    public static CoroutineDispatcher provideIoDispatcher() {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.ioDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideIoDispatcher();
    }

    public static final class IoDispatcherFactoryHolder {
        public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();

        private IoDispatcherFactoryHolder() {
            // no-op
        }

        public static IoDispatcherFactory getInstance() {
            return INSTANCE;
        }
    }
}
