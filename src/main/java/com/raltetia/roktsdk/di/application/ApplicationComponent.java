/*
 * Adds a construction contract and an injection entry point on top of AppProvider. A component is
 * built once through Factory.create from two upstream providers and the listener map. It then
 * fills a RoktInternalImplementation through inject. The getters are restated from AppProvider
 * unchanged, so the component can be passed wherever an AppProvider, RepositoryProvider or
 * CoreDependencies is expected.
 */
package com.raltetia.roktsdk.di.application;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.FontRepository;
import com.raltetia.data.api.InitRepository;
import com.raltetia.data.api.RepositoryProvider;
import com.raltetia.data.api.SignalTimeOnSiteRepository;
import com.raltetia.data.api.SignalViewedRepository;
import com.raltetia.data.api.TimingsRepository;
import com.raltetia.roktsdk.RoktEventListener;
import com.raltetia.roktsdk.RoktInternalImplementation;
import com.raltetia.roktsdk.di.RoktEventListenerMap;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public interface ApplicationComponent extends AppProvider {
    @Override
    String getBaseUrl();

    @Override
    Context getContext();

    @Override
    CoroutineDispatcher getCoroutineIODispatcher();

    @Override
    CoroutineDispatcher getCoroutineMainDispatcher();

    @Override
    DiagnosticRepository getDiagnosticRepository();

    @Override
    CoroutineScope getDiagnosticScope();

    @Override
    EventRepository getEventRepository();

    @Override
    EventParams getFontFamilyStore();

    @Override
    Map getFontMap();

    @Override
    FontRepository getFontRepository();

    @Override
    String getHeader();

    @Override
    InitRepository getInitRepository();

    @Override
    AttributesRepository getLayoutRepository();

    @Override
    Lifecycle getLifecycle();

    @Override
    CoroutineScope getRoktCoroutineApplicationScope();

    @Override
    ResumeRegistry getRoktLifeCycleObserver();

    @Override
    SdkConfig getRoktSdkConfig();

    @Override
    SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository();

    @Override
    SignalViewedRepository getRoktSignalViewedRepository();

    @Override
    TimingsRepository getTimingsRepository();

    // Injection Entry Points
    void inject(RoktInternalImplementation roktInternalImplementation);

    /**
     * All three arguments are required: DaggerApplicationComponent's create throws
     * NullPointerException on any null one before anything is built. Each call yields a new
     * component with its own cached objects. Two components therefore never share an
     * ApplicationStateRepository, FontManager or InitRequestHandler, even when built from the same
     * providers.
     */
    interface Factory {
        /**
         * The listener map carries the same qualifier as AppProvider.getRoktEventListenerMap,
         * which binds this argument to that getter.
         */
        ApplicationComponent create(CoreDependencies commonProvider,
                                    RepositoryProvider dataProvider,
                                    @RoktEventListenerMap Map<String, RoktEventListener> roktEventListenerMap
        );
    }
}
