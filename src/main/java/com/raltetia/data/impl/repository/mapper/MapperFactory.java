/*
 * Dagger factory for NetworkModelMapper. Each get calls the stored provider and builds a new
 * mapper from its value, so any single shared instance comes from wrapping this factory, as the
 * component does with DoubleCheck.
 */
package com.raltetia.data.impl.repository.mapper;

import com.raltetia.data.api.BindValueRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MapperFactory implements dagger.internal.Factory<NetworkModelMapper> {
  public final javax.inject.Provider<BindValueRepository> provider;

  public MapperFactory(javax.inject.Provider<BindValueRepository> provider) {
    this.provider = provider;
  }

  @Override
  public NetworkModelMapper get() {
    return newInstance(provider.get());
  }

  // Accepts a raw provider, which lets callers pass providers declared without a type argument.
  public static MapperFactory create(javax.inject.Provider provider) {
    return new MapperFactory(provider);
  }

  public static NetworkModelMapper newInstance(BindValueRepository bindValueRepository) {
    return new NetworkModelMapper(bindValueRepository);
  }
}
