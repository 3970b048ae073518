/*
 * Dagger factory for the font family store: get reads the font map from its provider and hands it
 * to CoreModule.INSTANCE.createFontFamilyStore. The static provideFontFamilyStore lets callers
 * skip the provider. Both paths throw a NullPointerException if CoreModule returns null.
 */
package com.raltetia.core.di;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import callbacks.EventParams;

public final class FontFamilyStoreFactory implements Factory<EventParams> {

    public final Provider<Map<String, String>> mapProvider;

    public FontFamilyStoreFactory(Provider<Map<String, String>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static FontFamilyStoreFactory create(Provider<Map<String, String>> mapProvider) {
        return new FontFamilyStoreFactory(mapProvider);
    }

    public static EventParams provideFontFamilyStore(Map<String, String> map) {
        return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.createFontFamilyStore(map));
    }

    @Override
    public EventParams get() {
        return provideFontFamilyStore(mapProvider.get());
    }
}
