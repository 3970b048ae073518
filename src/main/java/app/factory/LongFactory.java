/*
 * Dagger factory that hands out the module's Function0 returning Long. Dagger's provides check
 * throws rather than return a null result.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import functions.Function0;

public final class LongFactory implements Factory<Function0<Long>> {
  public final MessagingModule module;

  public LongFactory(MessagingModule module) {
    this.module = module;
  }

  @Override
  public Function0<Long> get() {
    // Delegates on every call, and nothing is cached here.
    return proxyProvideLong(this.module);
  }

  public static LongFactory create(MessagingModule module) {
    return new LongFactory(module);
  }

  public static Function0<Long> proxyProvideLong(MessagingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getClock());
  }
}
