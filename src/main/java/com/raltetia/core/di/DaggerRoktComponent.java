/*
 * Builds the object graph behind CoreDependencies. factory() returns a RoktComponentFactory whose
 * create checks its two inputs and constructs DaggerRoktComponentImpl. That constructor stores the
 * context and font map, then initialize wires one Provider per dependency, each around a factory
 * class that calls CoreModule.INSTANCE. Every getter except getContext and getFontMap reads its
 * provider, and the DoubleCheck wrappers build each of those objects once, on first request, then
 * reuse it for the component's lifetime.
 */
package com.raltetia.core.di;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.core.models.SdkConfigFactory;

import java.util.Map;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

public final class DaggerRoktComponent {
    private DaggerRoktComponent() {
        // no-op
    }

    public static RoktComponent.RoktComponentFactory factory() {
        return new DaggerRoktComponentFactory();
    }

    public static final class DaggerRoktComponentFactory implements RoktComponent.RoktComponentFactory {
        private DaggerRoktComponentFactory() {
            // no-op
        }

        @Override
        public RoktComponent create(Context context, Map fontMap) {
            // Fails fast with a NullPointerException on a null context or font map, before any
            // provider is built.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(fontMap);
            return new DaggerRoktComponentImpl(
                    context, fontMap
            );
        }
    }

    public static final class DaggerRoktComponentImpl implements RoktComponent {

        public final DaggerRoktComponentImpl self = this;
        /**
         * Raw Provider fields that only initialize fills, and the getters cast their results back
         * to the declared types.
         */
        public Provider ioDispatcherProvider;
        public Provider mainDispatcherProvider;
        public Provider diagnosticScopeProvider;
        public Provider lifecycleProvider;
        public Provider contextProvider;
        public Provider roktLifeCycleObserverProvider;
        public Provider fontMapProvider;
        public Provider fontFamilyStoreProvider;
        public Provider roktSdkConfigProvider;

        /**
         * Kept directly as well as wrapped in providers, so getContext and getFontMap need no
         * provider lookup.
         */
        public final Context context;
        public final Map<String, String> fontMap;

        private DaggerRoktComponentImpl(Context contextParam, Map<String, String> fontMapParam) {
            context = contextParam;
            fontMap = fontMapParam;
            initialize(contextParam, fontMapParam);
        }

        /**
         * Order matters because each field is read when a later line passes it on. Moving the main
         * dispatcher line below the diagnostic scope line would hand DiagnosticScopeFactory a null
         * provider.
         */
        public final void initialize(Context contextParam, Map<String, String> fontMapParam) {
            // DoubleCheck caches the first get(), so two getCoroutineIODispatcher calls return the
            // same object and CoreModule.INSTANCE.ioDispatcher runs only once for this component.
            this.ioDispatcherProvider = DoubleCheck.provider(IoDispatcherFactory.create());
            this.mainDispatcherProvider = DoubleCheck.provider(MainDispatcherFactory.create());
            // The scope is built on the same cached main dispatcher that
            // getCoroutineMainDispatcher returns.
            this.diagnosticScopeProvider = DoubleCheck.provider(DiagnosticScopeFactory.create(mainDispatcherProvider));
            this.lifecycleProvider = DoubleCheck.provider(LifecycleFactory.create());
            // These are plain instance wrappers, with no caching needed since the value already
            // exists, and InstanceFactory rejects null.
            this.contextProvider = InstanceFactory.create(contextParam);
            this.roktLifeCycleObserverProvider = DoubleCheck.provider(RoktLifeCycleObserverFactory.create(lifecycleProvider, contextProvider));
            this.fontMapProvider = InstanceFactory.create(fontMapParam);
            // Reads the font map through its provider, so the store receives the same map that was
            // passed to create.
            this.fontFamilyStoreProvider = DoubleCheck.provider(FontFamilyStoreFactory.create(fontMapProvider));
            this.roktSdkConfigProvider = DoubleCheck.provider(SdkConfigFactory.create());
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public CoroutineDispatcher getCoroutineIODispatcher() {
            return (CoroutineDispatcher) ioDispatcherProvider.get();
        }

        @Override
        public CoroutineDispatcher getCoroutineMainDispatcher() {
            return (CoroutineDispatcher) mainDispatcherProvider.get();
        }

        @Override
        public CoroutineScope getDiagnosticScope() {
            return (CoroutineScope) diagnosticScopeProvider.get();
        }

        @Override
        public EventParams getFontFamilyStore() {
            return (EventParams) fontFamilyStoreProvider.get();
        }

        @Override
        public Map getFontMap() {
            return fontMap;
        }

        @Override
        public Lifecycle getLifecycle() {
            return (Lifecycle) lifecycleProvider.get();
        }

        @Override
        public ResumeRegistry getRoktLifeCycleObserver() {
            return (ResumeRegistry) roktLifeCycleObserverProvider.get();
        }

        @Override
        public SdkConfig getRoktSdkConfig() {
            return (SdkConfig) roktSdkConfigProvider.get();
        }
    }
}
