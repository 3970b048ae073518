package com.raltetia.core.utilities;

import android.content.Context;

/**
 * Dagger factory for SharedPrefs; each get() creates a fresh SharedPrefs from the current Context.
 */
public final class ContextServiceFactory implements dagger.internal.Factory<SharedPrefs> {
  public final provider.ServiceProvider contextProvider;

  public ContextServiceFactory(provider.ServiceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(provider.ServiceProvider contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  public static SharedPrefs newInstance(Context context) {
    return new SharedPrefs(context);
  }

  @Override
  public SharedPrefs get() {
    // The cast fails with ClassCastException if the raw provider yields anything but a Context.
    return newInstance((Context) contextProvider.get());
  }
}
