/*
 * Builds a TrailersHeaderBinding from a Context. get() asks the ServiceProvider for a context on
 * every call and passes it to the static provide method.
 */
package app.inject;

import android.content.Context;

import app.dispatch.Factory;

import provider.ServiceProvider;

public final class ContextFactory implements Factory<TrailersHeaderBinding> {
    public final ServiceProvider provider;

    public ContextFactory(ServiceProvider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public TrailersHeaderBinding get() {
        // The stored provider field is raw, so the value it returns has to be cast to Context.
        return provide((Context) provider.get());
    }

    public static ContextFactory create(ServiceProvider provider) {
        return new ContextFactory(provider);
    }

    public static TrailersHeaderBinding provide(Context arg) {
        return new TrailersHeaderBinding(arg);
    }
}
