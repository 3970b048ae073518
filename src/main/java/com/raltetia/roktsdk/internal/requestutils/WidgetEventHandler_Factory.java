/*
 * Creates WidgetEventHandler instances from a session ID string and an event request handler, both
 * read from providers when get is called. get resolves the two providers and passes them to
 * newInstance, which calls the handler constructor.
 */
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetEventHandler_Factory implements Factory<WidgetEventHandler> {
    /**
     * A plain Provider<String>, so each handler receives whatever session ID the String binding
     * supplies when get runs, not a value fixed when this factory is built.
     */
    private final Provider<String> sessionIdProvider;

    private final Provider<EventRequestHandler> eventRequestHandlerProvider;

    public WidgetEventHandler_Factory(Provider<String> sessionIdProvider,
            Provider<EventRequestHandler> eventRequestHandlerProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    }

    @Override
    public WidgetEventHandler get() {
        return newInstance(sessionIdProvider.get(), eventRequestHandlerProvider.get());
    }

    public static WidgetEventHandler_Factory create(Provider<String> sessionIdProvider,
            Provider<EventRequestHandler> eventRequestHandlerProvider) {
        return new WidgetEventHandler_Factory(sessionIdProvider, eventRequestHandlerProvider);
    }

    public static WidgetEventHandler newInstance(String sessionId, EventRequestHandler eventRequestHandler) {
        return new WidgetEventHandler(sessionId, eventRequestHandler);
    }
}
