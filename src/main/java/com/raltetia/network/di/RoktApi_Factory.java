/*
 * Dagger factory that builds the Retrofit API interface from a Json serializer, the OkHttpClient
 * and a base URL string, delegating construction to the base network module and rejecting a null
 * result.
 */
package com.raltetia.network.di;

import com.raltetia.network.api.RoktApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class RoktApi_Factory implements Factory<RoktApi> {
  public final Provider<Json> json;

  public final Provider<OkHttpClient> client;

  public final Provider<String> baseUrl;

  public RoktApi_Factory(Provider<Json> json, Provider<OkHttpClient> client,
      Provider<String> baseUrl) {
    this.json = json;
    this.client = client;
    this.baseUrl = baseUrl;
  }

  public static RoktApi_Factory create(Provider<Json> json,
      Provider<OkHttpClient> client, Provider<String> baseUrl) {
    return new RoktApi_Factory(json, client, baseUrl);
  }

  public static RoktApi provideRoktApi(Json json, OkHttpClient client,
      String baseUrl) {
    return Preconditions.checkNotNullFromProvides(BaseNetworkModule.Companion.provideRoktApi(json, client, baseUrl));
  }

  @Override
  public RoktApi get() {
    // Providers are resolved in the order json, client, baseUrl on every get(); this factory keeps
    // no built instance between calls.
    return provideRoktApi(json.get(), client.get(), baseUrl.get());
  }
}
