/*
 * Dagger factory that builds a FileManager from a Context: the constructor keeps a Context
 * provider, and get resolves it on each call and passes it to newInstance, which constructs a new
 * FileManager.
 */
package com.raltetia.core.utilities;

import android.content.Context;

public final class ContextBoundFactory implements dagger.internal.Factory<FileManager> {
  public final javax.inject.Provider contextProvider;

  public ContextBoundFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextBoundFactory create(javax.inject.Provider contextProvider) {
    return new ContextBoundFactory(contextProvider);
  }

  public static FileManager newInstance(Context context) {
    return new FileManager(context);
  }

  @Override
  public FileManager get() {
    return newInstance((Context) contextProvider.get());
  }
}
