/*
 * Dagger factory that supplies the ProactiveMessaging store by calling
 * MessagingModule.createStorage with a context, a StorageType and a channel id. get() resolves
 * those three providers on each call and delegates to newInstance, producing a fresh store every
 * time.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import store.ProactiveMessaging;
import store.StorageType;

public final class ConversationKitStorageFactory implements Factory<ProactiveMessaging> {
  public final MessagingModule module;

  public final g3.a_2 contextProvider;

  public final g3.a_2 storageTypeProvider;

  public final g3.a_2 channelIdProvider;

  /**
   * The providers are kept unresolved, and nothing is fetched until get() runs.
   */
  public ConversationKitStorageFactory(MessagingModule module,
      g3.a_2<Context> contextProvider, g3.a_2<StorageType> storageTypeProvider,
      g3.a_2<String> channelIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageTypeProvider = storageTypeProvider;
    this.channelIdProvider = channelIdProvider;
  }

  @Override
  public ProactiveMessaging get() {
    return newInstance(module, (Context) contextProvider.get(), (StorageType) storageTypeProvider.get(), (String) channelIdProvider.get());
  }

  public static ConversationKitStorageFactory create(MessagingModule module,
      g3.a_2 contextProvider, g3.a_2 storageTypeProvider,
      g3.a_2 channelIdProvider) {
    return new ConversationKitStorageFactory(module, contextProvider, storageTypeProvider, channelIdProvider);
  }

  public static ProactiveMessaging newInstance(MessagingModule instance, Context context,
      StorageType storageType, String channelId) {
    // checkNotNullFromProvides throws NullPointerException if createStorage returns null.
    return Preconditions.checkNotNullFromProvides(instance.createStorage(context, storageType, channelId));
  }
}
