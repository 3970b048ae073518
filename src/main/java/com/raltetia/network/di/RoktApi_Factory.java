package com.raltetia.network.di;

import com.raltetia.network.api.RoktApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import inject.ServiceProvider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class RoktApi_Factory implements Factory<RoktApi> {
  public final ServiceProvider<Json> json;

  public final ServiceProvider<OkHttpClient> client;

  public final ServiceProvider<String> baseUrl;

  public RoktApi_Factory(ServiceProvider<Json> json, ServiceProvider<OkHttpClient> client,
      ServiceProvider<String> baseUrl) {
    this.json = json;
    this.client = client;
    this.baseUrl = baseUrl;
  }

  public static RoktApi_Factory create(ServiceProvider<Json> json,
      ServiceProvider<OkHttpClient> client, ServiceProvider<String> baseUrl) {
    return new RoktApi_Factory(json, client, baseUrl);
  }

  /**
   * RoktApi paths such as v1/init are relative, so they resolve against this baseUrl.
   */
  public static RoktApi provideRoktApi(Json json, OkHttpClient client,
      String baseUrl) {
    return Preconditions.e(BaseNetworkModule.Companion.provideRoktApi(json, client, baseUrl));
  }

  @Override
  public RoktApi get() {
    // The json and client providers are read again on every get.
    return provideRoktApi(json.get(), client.get(), baseUrl.get());
  }
}
