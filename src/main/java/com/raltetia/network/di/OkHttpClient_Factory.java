package com.raltetia.network.di;

import android.content.Context;

import com.raltetia.core.models.PartnerAppConfig;
import com.raltetia.network.NetworkInterceptorSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import inject.ServiceProvider;

import okhttp3.OkHttpClient;

/**
 * get asks BaseNetworkModule for a client on every call. Reusing one client, and with it one
 * connection pool, depends on that module or the graph's scope.
 */
public final class OkHttpClient_Factory implements Factory<OkHttpClient> {
  public final ServiceProvider<PartnerAppConfig> appConfig;

  public final ServiceProvider<NetworkInterceptorSource> interceptorSource;

  public final ServiceProvider<Context> context;

  public OkHttpClient_Factory(ServiceProvider<PartnerAppConfig> appConfig,
                              ServiceProvider<NetworkInterceptorSource> interceptorSource,
                              ServiceProvider<Context> context) {
    this.appConfig = appConfig;
    this.interceptorSource = interceptorSource;
    this.context = context;
  }

  public static OkHttpClient_Factory create(ServiceProvider<PartnerAppConfig> appConfig,
                                            ServiceProvider<NetworkInterceptorSource> interceptorSource,
                                            ServiceProvider<Context> context) {
    return new OkHttpClient_Factory(appConfig, interceptorSource, context);
  }

  public static OkHttpClient provideOkHttpClient(PartnerAppConfig appConfig,
                                                 NetworkInterceptorSource interceptorSource,
                                                 Context context) {
    return Preconditions.e(BaseNetworkModule.Companion.provideOkHttpClient(appConfig, interceptorSource, context));
  }

  @Override
  public OkHttpClient get() {
    // All three providers, including the Android Context, are resolved on every get.
    return provideOkHttpClient(appConfig.get(), interceptorSource.get(), context.get());
  }
}
