package com.raltetia.roktsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

/**
 * Builds an ApplicationStateRepository around a map of listeners keyed by string.
 */
public final class ApplicationStateRepository_Factory implements Factory<ApplicationStateRepository> {
    private final Provider<Map<String, RoktEventListener>> roktEventListenersProvider;

    public ApplicationStateRepository_Factory(Provider<Map<String, RoktEventListener>> serviceProvider) {
        this.roktEventListenersProvider = serviceProvider;
    }

    public static ApplicationStateRepository_Factory create(Provider<Map<String, RoktEventListener>> serviceProvider) {
        return new ApplicationStateRepository_Factory(serviceProvider);
    }

    public static ApplicationStateRepository newInstance(Map<String, RoktEventListener> map) {
        return new ApplicationStateRepository(map);
    }

    @Override
    public ApplicationStateRepository get() {
        return newInstance(this.roktEventListenersProvider.get());
    }
}
