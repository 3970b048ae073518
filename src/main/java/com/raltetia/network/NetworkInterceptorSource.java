package com.raltetia.network;

import java.util.List;

/**
 * The raw List means element types are not checked at compile time.
 */
public interface NetworkInterceptorSource {
  List getNetworkInterceptors();
}
