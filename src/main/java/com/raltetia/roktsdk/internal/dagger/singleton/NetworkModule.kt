/*
 * Hands the given OkHttp client and base URL to NetworkModuleBuilder to obtain the RoktAPI.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI
import okhttp3.OkHttpClient

class NetworkModule {

    fun provideRoktApi(
        okHttpClient: OkHttpClient,
        baseUrl: String,
    ): RoktAPI = NetworkModuleBuilder.createRoktApi(okHttpClient, baseUrl)
}
