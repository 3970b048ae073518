package com.raltetia.network

import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.network.di.NetworkInterceptorSource_Factory
import com.raltetia.network.di.NetworkJson_Factory
import com.raltetia.network.di.OkHttpClient_Factory
import com.raltetia.network.di.RoktApi_Factory
import dagger.internal.InstanceFactory
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment

/** The SDK's data source wired from its network factories as the repository graph wires it, pointed at a server on this machine. */
fun localDataSource(server: MockWebServer): RoktNetworkDataSource {
    val appConfig = PartnerAppConfig("org.welnovan.androidclient.app", "5.11.0", "tag-1", "android")
    val client = OkHttpClient_Factory.create(
        InstanceFactory.create(appConfig),
        NetworkInterceptorSource_Factory.create(EmptyNetworkInterceptors_Factory.create()),
        InstanceFactory.create(RuntimeEnvironment.getApplication()),
    )
    val api = RoktApi_Factory.create(NetworkJson_Factory.create(), client, InstanceFactory.create(server.url("/").toString()))
    return RoktNetworkDataSourceImpl_Factory.create(api).get()
}
