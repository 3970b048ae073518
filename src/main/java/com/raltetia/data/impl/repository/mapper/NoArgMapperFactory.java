/*
 * Dagger factory for PlaceholderDataBinding. create always returns one shared factory held by a
 * holder class the JVM initializes on first use, while each get builds a new binding.
 */
package com.raltetia.data.impl.repository.mapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NoArgMapperFactory implements dagger.internal.Factory<PlaceholderDataBinding> {
  @Override
  public PlaceholderDataBinding get() {
    return newInstance();
  }

  public static NoArgMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaceholderDataBinding newInstance() {
    return new PlaceholderDataBinding();
  }

  public static final class InstanceHolder {
    public static final NoArgMapperFactory INSTANCE = new NoArgMapperFactory();

    private InstanceHolder() {
    }
  }
}
