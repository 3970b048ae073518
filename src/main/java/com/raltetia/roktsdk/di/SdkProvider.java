/*
 * Declares the single surface through which SDK dependencies are read. It merges
 * RepositoryProvider and CoreDependencies, restates their getters with narrower or explicit return
 * types, and adds partner info and a feature map. Implementations such as RoktSdkComponentImpl
 * answer these getters by forwarding to an app-level provider or by returning per-execute values.
 */
package com.raltetia.roktsdk.di;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

import com.raltetia.core.compose.FeatureEntry;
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
import com.raltetia.roktsdk.PartnerDataInfo;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public interface SdkProvider extends RepositoryProvider, CoreDependencies {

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

    /**
     * Declared with a raw Map, so the compiler checks no key or value types for callers of this
     * interface; they must cast entries themselves.
     */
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

    /**
     * Partner data for the current execute.
     */
    PartnerDataInfo getPartnerInfo();

    /**
     * Features are keyed by class, so a caller looks one up by its interface type and gets back a
     * FeatureEntry that it must cast to that type.
     */
    public Map<Class<? extends FeatureEntry>, FeatureEntry> getFeatures();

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

}
