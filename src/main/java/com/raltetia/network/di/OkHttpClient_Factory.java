/*
 * Dagger factory that builds the OkHttpClient from the partner app configuration, the interceptor
 * source and an Android Context. create() only stores the three providers. get() resolves them in
 * that order and hands them to BaseNetworkModule.Companion.provideOkHttpClient, whose result is
 * checked for null.
 */
package com.raltetia.network.di;

import android.content.Context;

import com.raltetia.core.models.PartnerAppConfig;
import com.raltetia.network.NetworkInterceptorSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClient_Factory implements Factory<OkHttpClient> {
  public final Provider<PartnerAppConfig> appConfig;

  public final Provider<NetworkInterceptorSource> interceptorSource;

  public final Provider<Context> context;

  public OkHttpClient_Factory(Provider<PartnerAppConfig> appConfig,
                              Provider<NetworkInterceptorSource> interceptorSource,
                              Provider<Context> context) {
    this.appConfig = appConfig;
    this.interceptorSource = interceptorSource;
    this.context = context;
  }

  public static OkHttpClient_Factory create(Provider<PartnerAppConfig> appConfig,
                                            Provider<NetworkInterceptorSource> interceptorSource,
                                            Provider<Context> context) {
    return new OkHttpClient_Factory(appConfig, interceptorSource, context);
  }

  public static OkHttpClient provideOkHttpClient(PartnerAppConfig appConfig,
                                                 NetworkInterceptorSource interceptorSource,
                                                 Context context) {
    // A null client from the module throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(BaseNetworkModule.Companion.provideOkHttpClient(appConfig, interceptorSource, context));
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here: every get() resolves the three providers again and invokes the
    // module method again.
    return provideOkHttpClient(appConfig.get(), interceptorSource.get(), context.get());
  }
}
