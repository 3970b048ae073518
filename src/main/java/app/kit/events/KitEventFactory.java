/*
 * Builds KitEventBase records. Each record combines fixed per-factory values (client id, plugin
 * type, react-native flag) with a kit variant and version supplied per call, plus the default
 * locale and the clock time read at build time. buildLoginEvent is the LOGIN_KIT shortcut and uses
 * the version stored by setKitVariantVersion, so that setter has to run first for a non-empty
 * version.
 */
package app.kit.events;

import com.snap.corekit.internal.u_2;
import com.snap.corekit.metrics.models.KitEventBase;
import com.snap.corekit.metrics.models.KitPluginType;
import com.snap.corekit.metrics.models.KitType;

import java.util.Locale;

public class KitEventFactory {

  public final String oauthClientId;
  /**
   * Starts as an empty string, so login events carry an empty version until setKitVariantVersion
   * is called.
   */
  public String kitVariantVersion = "";
  public final KitPluginType pluginType;
  public final boolean fromReactNativePlugin;

  public KitEventFactory(String oauthClientId,
                         KitPluginType pluginType,
                         boolean fromReactNativePlugin) {
    this.oauthClientId = oauthClientId;
    this.pluginType = pluginType;
    this.fromReactNativePlugin = fromReactNativePlugin;
  }

  /**
   * Reads the locale and timestamp on each call, so two events built from the same factory differ
   * at least in time. A null default locale is sent as an empty string.
   */
  public KitEventBase buildEvent(KitType kitVariant, String kitVariantVersion) {
    Locale locale = Locale.getDefault();
    return new KitEventBase.Builder()
        .kit_variant(kitVariant)
        .kit_variant_version(kitVariantVersion)
        .oauth_client_id(oauthClientId)
        .kit_user_agent(u_2.a)
        .locale(locale == null ? "" : locale.toString())
        .kit_client_timestamp_millis(System.currentTimeMillis())
        .kit_plugin_type(pluginType)
        .is_from_react_native_plugin(fromReactNativePlugin)
        .build();
  }

  public KitEventBase buildLoginEvent() {
    return buildEvent(KitType.LOGIN_KIT, kitVariantVersion);
  }

  public void setKitVariantVersion(String version) {
    this.kitVariantVersion = version;
  }
}
