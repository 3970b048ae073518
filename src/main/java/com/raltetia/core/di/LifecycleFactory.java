/*
 * Stateless Dagger factory for the Lifecycle: get calls CoreModule.INSTANCE.getLifecycle and
 * rejects a null result with a NullPointerException. create returns one shared factory instance
 * from the nested holder, built on the holder's first use. Neither path caches the Lifecycle
 * itself.
 */
package com.raltetia.core.di;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleFactory implements Factory<Lifecycle> {
    @Override
    public Lifecycle get() {
        return provideLifecycle();
    }

    public static LifecycleFactory create() {
        return LifecycleFactoryHolder.getInstance();
    }

    public static Lifecycle provideLifecycle() {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.getLifecycle());
    }

    public static final class LifecycleFactoryHolder {
        public static final LifecycleFactory INSTANCE = new LifecycleFactory();

        private LifecycleFactoryHolder() {
            //no-op
        }

        public static LifecycleFactory getInstance() {
            return INSTANCE;
        }
    }
}
