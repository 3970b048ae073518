/*
 * Exposes, from one object, the base URL, a header string, the data repository interfaces and an
 * application CoroutineScope, so callers reach the data layer without building each piece.
 */
package com.raltetia.data.api;

import kotlinx.coroutines.CoroutineScope;

public interface RepositoryProvider {
    String getBaseUrl();

    String getHeader();

    InitRepository getInitRepository();

    AttributesRepository getLayoutRepository();

    FontRepository getFontRepository();

    SignalViewedRepository getRoktSignalViewedRepository();

    SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository();

    EventRepository getEventRepository();

    TimingsRepository getTimingsRepository();

    DiagnosticRepository getDiagnosticRepository();

    CoroutineScope getRoktCoroutineApplicationScope();
}
