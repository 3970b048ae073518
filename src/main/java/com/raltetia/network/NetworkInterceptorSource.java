/*
 * Contract for anything that supplies a list of OkHttp interceptors; EmptyNetworkInterceptors is
 * an implementation that returns none.
 */
package com.raltetia.network;

import java.util.List;

import okhttp3.Interceptor;

public interface NetworkInterceptorSource {
  List<Interceptor> getNetworkInterceptors();
}
