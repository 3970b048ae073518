/*
 * Implements NetworkInterceptorSource by returning Kotlin's read-only empty list on every call, so
 * it contributes no OkHttp interceptors and callers must not add to the result.
 */
package com.raltetia.network;

import java.util.List;

import okhttp3.Interceptor;

import kotlin.collections.CollectionsKt;

/**
 * Default implementation that provides no network interceptors.
 */
public final class EmptyNetworkInterceptors implements NetworkInterceptorSource {
  @Override
  public List<Interceptor> getNetworkInterceptors() {
    return CollectionsKt.emptyList();
  }
}
