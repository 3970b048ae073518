/*
 * Dagger factory for the ResumeRegistry returned by getRoktLifeCycleObserver: get resolves a
 * Lifecycle and then a Context from its providers and passes both to
 * CoreModule.INSTANCE.createFontLoader. Each get builds a new value and throws a
 * NullPointerException if CoreModule returns null. DaggerRoktComponent caches the result with
 * DoubleCheck, so within a component the two providers are consulted only on the first request.
 */
package com.raltetia.core.di;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import callbacks.ResumeRegistry;

public final class RoktLifeCycleObserverFactory implements Factory<ResumeRegistry> {

    public final Provider<Lifecycle> lifecycleProvider;

    public final Provider<Context> contextProvider;

    public RoktLifeCycleObserverFactory(Provider<Lifecycle> lifecycleProvider, Provider<Context> contextProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
    }

    public static RoktLifeCycleObserverFactory create(Provider<Lifecycle> lifecycle,
                                                      Provider<Context> context) {
        return new RoktLifeCycleObserverFactory(lifecycle, context);
    }

    public static ResumeRegistry provideRoktLifeCycleObserver(Lifecycle lifecycle, Context context) {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.createFontLoader(lifecycle, context));
    }

    @Override
    public ResumeRegistry get() {
        return provideRoktLifeCycleObserver(lifecycleProvider.get(), contextProvider.get());
    }
}
