/*
 * Builds a Retrofit implementation of the RoktAPI interface on the given client and base URL, with
 * Gson converting bodies and an RxJava2 call adapter.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModuleBuilder {

    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    fun createRoktApi(
        okHttpClient: OkHttpClient,
        baseUrl: String,
    ): RoktAPI =
        Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
            .addConverterFactory(GsonConverterFactory.create())
            .e()
            .create(RoktAPI::class.java)
}
