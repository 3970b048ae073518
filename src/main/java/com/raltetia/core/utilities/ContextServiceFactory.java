/*
 * Dagger factory that builds a SharedPrefs from a Context: the constructor keeps a Context
 * provider, and get resolves it on each call and passes it to newInstance, which constructs a new
 * SharedPrefs.
 */
package com.raltetia.core.utilities;

import android.content.Context;

public final class ContextServiceFactory implements dagger.internal.Factory<SharedPrefs> {
  public final javax.inject.Provider contextProvider;

  public ContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(javax.inject.Provider contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  public static SharedPrefs newInstance(Context context) {
    return new SharedPrefs(context);
  }

  @Override
  public SharedPrefs get() {
    return newInstance((Context) contextProvider.get());
  }
}
