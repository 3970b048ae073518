/*
 * Provides a static factory method that constructs a KitEventFactory; its boolean argument becomes
 * the factory's react-native-plugin flag, passed through unchanged.
 */
package app.kit.events;

import com.snap.corekit.metrics.models.KitPluginType;

import dagger.internal.Factory;

public abstract class KitEventFactoryModule implements Factory {

  public static KitEventFactory createKitEventFactory(String clientId,
                                                      KitPluginType pluginType,
                                                      boolean mMetricsConfig) {
    return new KitEventFactory(clientId, pluginType, mMetricsConfig);
  }
}
