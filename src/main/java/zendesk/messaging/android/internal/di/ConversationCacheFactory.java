/*
 * Dagger factory that turns a ConversationCache into a StorageType through
 * MessagingModule.createStorageType. get() fetches the cache from its provider and delegates to
 * newInstance on every call.
 */
package zendesk.messaging.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import store.StorageType;

import zendesk.messaging.android.internal.conversationscreen.cache.ConversationCache;

public final class ConversationCacheFactory implements Factory<StorageType> {
  public final MessagingModule module;

  public final g3.a_2 cacheProvider;

  public ConversationCacheFactory(MessagingModule module,
      g3.a_2<ConversationCache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public StorageType get() {
    return newInstance(module, (ConversationCache) cacheProvider.get());
  }

  public static ConversationCacheFactory create(MessagingModule module,
      g3.a_2 cacheProvider) {
    return new ConversationCacheFactory(module, cacheProvider);
  }

  public static StorageType newInstance(MessagingModule instance,
      ConversationCache cache) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive a null StorageType from here.
    return Preconditions.checkNotNullFromProvides(instance.createStorageType(cache));
  }
}
