/*
 * Dagger factory that supplies a String derived from messaging settings. get() reads the settings
 * provider, and newInstance returns module.getChannelId(settings), so the supplied key is the
 * channel id.
 */
package zendesk.messaging.android.internal.di;

import dagger.internal.Factory;

import model.MessagingSettings;

public final class ConfigKeyFactory implements Factory<String> {
  public final MessagingModule module;

  public final g3.a_2 settingsProvider;

  public ConfigKeyFactory(MessagingModule module,
      g3.a_2<MessagingSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public String get() {
    return newInstance(module, (MessagingSettings) settingsProvider.get());
  }

  public static ConfigKeyFactory create(MessagingModule module,
      g3.a_2 settingsProvider) {
    return new ConfigKeyFactory(module, settingsProvider);
  }

  /**
   * The module is held directly rather than through a provider, so every call uses the same module
   * instance.
   */
  public static String newInstance(MessagingModule instance, MessagingSettings settings) {
    return instance.getChannelId(settings);
  }
}
