package com.raltetia.network

import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.network.di.BaseNetworkModule
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment

/** The SDK's data source as its network module builds it, pointed at a server on this machine. */
fun localDataSource(server: MockWebServer): RoktNetworkDataSourceImpl {
    val appConfig = PartnerAppConfig("org.welnovan.androidclient.app", "5.11.0", "tag-1", "android")
    val client = BaseNetworkModule.provideOkHttpClient(appConfig, EmptyNetworkInterceptors(), RuntimeEnvironment.getApplication())
    return RoktNetworkDataSourceImpl(
        BaseNetworkModule.provideRoktApi(BaseNetworkModule.provideNetworkJson(), client, server.url("/").toString()),
    )
}
