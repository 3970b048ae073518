/*
 * Exposes the init call as a cold flow: each collection runs fetchInit on the IO dispatcher, maps
 * the response through the domain mapper and emits exactly one model.
 */
package com.raltetia.data.impl.repository

import com.raltetia.data.api.InitRepository
import com.raltetia.data.impl.repository.mapper.NetworkModelMapper
import com.raltetia.network.RoktNetworkDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.events.InitResponseModel

internal class RoktInitRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val domainMapper: NetworkModelMapper,
    private val datasource: RoktNetworkDataSource,
) : InitRepository {
    override suspend fun initialize(): Flow<InitResponseModel> {
        return flow {
            emit(domainMapper.mapInitResponse(datasource.fetchInit()))
        }.flowOn(ioDispatcher)
    }
}
