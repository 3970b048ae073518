/*
 * Declares every object the application-level dependency graph exposes. It merges
 * RepositoryProvider and CoreDependencies and restates their getters with @Override, so one
 * reference serves as both. It adds three getters of its own: the ApplicationStateRepository, the
 * DeviceConfigurationProvider and the listener map. ApplicationComponentImpl answers the restated
 * getters by calling the two upstream providers, and answers the three added ones from its own
 * bindings.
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
import com.raltetia.roktsdk.ApplicationStateRepository;
import com.raltetia.roktsdk.DeviceConfigurationProvider;
import com.raltetia.roktsdk.RoktEventListener;
import com.raltetia.roktsdk.di.RoktEventListenerMap;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public interface AppProvider
        extends RepositoryProvider, CoreDependencies {
    @Override
    EventRepository getEventRepository();

    @Override
    ResumeRegistry getRoktLifeCycleObserver();

    @Override
    TimingsRepository getTimingsRepository();

    /**
     * Resolved at this level, not by delegation: the component returns one cached instance, the
     * same one that DeviceConfigurationProvider and ActivityLifeCycleObserver were built with.
     */
    ApplicationStateRepository getApplicationStateRepository();

    DeviceConfigurationProvider getDeviceConfigurationProvider();

    @Override
    DiagnosticRepository getDiagnosticRepository();

    @Override
    String getBaseUrl();

    @Override
    String getHeader();

    /**
     * The qualifier has to match the one on the ApplicationComponent.Factory.create parameter, so
     * that the map handed to create is the one returned here.
     */
    @RoktEventListenerMap
    Map<String, RoktEventListener> getRoktEventListenerMap();

    @Override
    CoroutineScope getRoktCoroutineApplicationScope();

    @Override
    Context getContext();

    @Override
    CoroutineDispatcher getCoroutineIODispatcher();

    @Override
    CoroutineDispatcher getCoroutineMainDispatcher();

    @Override
    CoroutineScope getDiagnosticScope();

    @Override
    EventParams getFontFamilyStore();

    /**
     * A raw type here; ApplicationComponentImpl returns the upstream map under Map<String, String>
     * and checks no entry.
     */
    @Override
    Map getFontMap();

    @Override
    FontRepository getFontRepository();

    @Override
    InitRepository getInitRepository();

    @Override
    AttributesRepository getLayoutRepository();

    @Override
    Lifecycle getLifecycle();

    @Override
    SdkConfig getRoktSdkConfig();

    @Override
    SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository();

    @Override
    SignalViewedRepository getRoktSignalViewedRepository();
}
