/*
 * Supplies InitStatus objects, which need no dependencies. get builds a new InitStatus on every
 * call, while create always returns one shared factory.
 */
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;

public final class InitStatus_Factory implements Factory<InitStatus> {
    @Override
    public InitStatus get() {
        return newInstance();
    }

    public static InitStatus_Factory create() {
        return InstanceHolder.instance();
    }

    public static InitStatus newInstance() {
        return new InitStatus();
    }

    public static final class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first initialized; the JVM makes that
         * initialization thread-safe.
         */
        private static final InitStatus_Factory INSTANCE = new InitStatus_Factory();

        private InstanceHolder() {}

        public static InitStatus_Factory instance() {
            return INSTANCE;
        }
    }
}
