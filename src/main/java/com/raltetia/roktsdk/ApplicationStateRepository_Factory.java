/*
 * Builds ApplicationStateRepository from a map of RoktEventListener values keyed by String, read
 * from the provider at each get call.
 */
package com.raltetia.roktsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class ApplicationStateRepository_Factory implements Factory<ApplicationStateRepository> {
    private final Provider<Map<String, RoktEventListener>> roktEventListenersProvider;

    public ApplicationStateRepository_Factory(Provider<Map<String, RoktEventListener>> roktEventListenersProvider) {
        this.roktEventListenersProvider = roktEventListenersProvider;
    }

    public static ApplicationStateRepository_Factory create(Provider<Map<String, RoktEventListener>> roktEventListenersProvider) {
        return new ApplicationStateRepository_Factory(roktEventListenersProvider);
    }

    /**
     * Passes the map straight to the constructor; this method neither copies nor checks it, so an
     * empty or null map goes through unchanged.
     */
    public static ApplicationStateRepository newInstance(Map<String, RoktEventListener> map) {
        return new ApplicationStateRepository(map);
    }

    @Override
    public ApplicationStateRepository get() {
        // A new repository each call.
        return newInstance(this.roktEventListenersProvider.get());
    }
}
