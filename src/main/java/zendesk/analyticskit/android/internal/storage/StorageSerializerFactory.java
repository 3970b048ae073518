/*
 * Dagger factory for StorageSerializer: get() reads the JSON instance from jsonProvider and passes
 * it to newInstance, which constructs a fresh serializer on every call.
 */
package zendesk.analyticskit.android.internal.storage;

import dagger.internal.Factory;

public final class StorageSerializerFactory implements Factory<StorageSerializer> {
  public final g3.a_2 jsonProvider;

  public StorageSerializerFactory(g3.a_2<kotlinx.serialization.json.a_2> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public StorageSerializer get() {
    return newInstance((kotlinx.serialization.json.a_2) jsonProvider.get());
  }

  public static StorageSerializerFactory create(g3.a_2 jsonProvider) {
    return new StorageSerializerFactory(jsonProvider);
  }

  /**
   * Static path that builds a serializer without needing a factory instance.
   */
  public static StorageSerializer newInstance(kotlinx.serialization.json.a_2 json) {
    return new StorageSerializer(json);
  }
}
