/*
 * Supplies the execute id string from WidgetModule.provideExecuteId and throws rather than return
 * null.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideExecuteIdFactory implements Factory<String> {
  private final WidgetModule module;

  public WidgetModule_ProvideExecuteIdFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Asks the module again on every call, and caching happens only where a caller wraps this
    // factory in DoubleCheck.
    return provideExecuteId(module);
  }

  public static WidgetModule_ProvideExecuteIdFactory create(WidgetModule module) {
    return new WidgetModule_ProvideExecuteIdFactory(module);
  }

  public static String provideExecuteId(WidgetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideExecuteId());
  }
}
