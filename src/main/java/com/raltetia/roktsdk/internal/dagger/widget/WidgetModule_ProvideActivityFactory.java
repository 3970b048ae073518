/*
 * Supplies the widget's Activity by asking WidgetModule.provideActivity each time get() runs.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideActivityFactory implements Factory<Activity> {
  private final WidgetModule module;

  public WidgetModule_ProvideActivityFactory(WidgetModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static WidgetModule_ProvideActivityFactory create(WidgetModule module) {
    return new WidgetModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(WidgetModule instance) {
    // Throws NullPointerException if the module returns null, so consumers never receive a null
    // Activity.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
