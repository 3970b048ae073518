/*
 * Builds SessionHandler instances from a preferences provider and a time provider. The constructor
 * stores both providers, and they are read only inside get. get resolves both and passes them to
 * newInstance, which can also be called directly with concrete values.
 */
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.util.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionHandler_Factory implements Factory<SessionHandler> {
    private final Provider<PreferenceUtil> preferenceUtilProvider;

    /**
     * Despite its name, this field is a Provider of TimeProvider; get calls timeProvider.get() to
     * obtain the TimeProvider itself.
     */
    private final Provider<TimeProvider> timeProvider;

    public SessionHandler_Factory(Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<TimeProvider> timeProvider) {
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.timeProvider = timeProvider;
    }

    @Override
    public SessionHandler get() {
        return newInstance(preferenceUtilProvider.get(), timeProvider.get());
    }

    public static SessionHandler_Factory create(Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<TimeProvider> timeProvider) {
        return new SessionHandler_Factory(preferenceUtilProvider, timeProvider);
    }

    public static SessionHandler newInstance(PreferenceUtil preferenceUtil, TimeProvider timeProvider) {
        return new SessionHandler(preferenceUtil, timeProvider);
    }
}
