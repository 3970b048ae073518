/*
 * Dagger factory for MarketingEntryImpl, which needs no dependencies: create hands out one shared
 * factory from its holder, while get and newInstance return a new MarketingEntryImpl on every
 * call.
 */
package com.raltetia.marketing.impl;

import dagger.internal.Factory;

public final class MarketingEntryImplFactory implements Factory<MarketingEntryImpl> {

    public static MarketingEntryImplFactory create() {
        return MarketingEntryImplFactory.InstanceHolder.INSTANCE;
    }

    public static MarketingEntryImpl newInstance() {
        return new MarketingEntryImpl();
    }

    @Override
    public MarketingEntryImpl get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final MarketingEntryImplFactory INSTANCE = new MarketingEntryImplFactory();

        private InstanceHolder() {
        }
    }
}
