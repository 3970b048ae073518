/*
 * Fetches a placement experience for a view over the network and keeps the last result and the
 * last request attributes in memory. getExperience builds the request, sends a session id if one
 * is still valid, maps the response according to its experience type header and stores the
 * returned session id. getSavedPlacement and observeState later replay what that call stored.
 */
package com.raltetia.data.impl.repository

import com.raltetia.data.api.AttributesRepository
import com.raltetia.data.api.TimingsRepository
import com.raltetia.data.impl.repository.mapper.NetworkModelMapper
import com.raltetia.network.RoktNetworkDataSource
import com.raltetia.network.api.LayoutRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import layout.model.PlacementExperience

internal class RoktLayoutRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: RoktNetworkDataSource,
    private val domainMapper: NetworkModelMapper,
    private val sessionStore: SessionStore,
    private val timingsRepository: TimingsRepository,

    ) : AttributesRepository {

    /**
     * Both fields keep their initial values until a getExperience flow has been collected, so
     * before that the saved placement is null and the state is an empty map.
     */
    private var savedPlacement: PlacementExperience? = null
    private var lastAttributes: Map<String, String> = emptyMap()

    // The attributes that experience requests for this page send: consent keys and pageinit out, the colour mode in.
    override fun observeAttributes(pageId: String, attributes: Map<String, String>, colorMode: String): Flow<Map<String, String>> =
        flowOf(removeConsentKeys(attributes).addColorMode(colorMode))

    /**
     * flowOf captures the map when observeState is called, so a collector receives that snapshot
     * and not attributes stored by a later request.
     */
    override fun observeState(): Flow<Map<String, String>> = flowOf(lastAttributes)

    override fun getSavedPlacement(): Flow<PlacementExperience?> = flow {
        emit(savedPlacement)
    }.flowOn(ioDispatcher)

    override fun getExperience(
        viewName: String,
        attributes: Map<String, String>?,
        colorMode: String,
    ): Flow<PlacementExperience?> =
        flow {
            // When attributes is null, no privacy control is sent and the timeout is left
            // unchanged.
            val consentSettings = attributes?.let(::consentFromAttributes)
            attributes?.let(::getPageInitTime)?.let(timingsRepository::setTimeout)
            val request = LayoutRequest(
                pageIdentifier = viewName,
                attributes = removeConsentKeys(attributes).addColorMode(colorMode),
                privacyControl = consentSettings,
            )
            lastAttributes = request.attributes
            val roktId = sessionStore.getSessionIfValid()
            val response = datasource.fetchExperiences(request, roktId)
            // Only the exact header value "placements" uses the placement mapper, and every other
            // value goes to the layout mapper.
            val placement = when (response.experienceTypeHeader) {
                "placements" -> domainMapper.transformPlacementExperience(response)
                else -> domainMapper.transformLayoutExperience(response)
            }
            // A null placement leaves the stored session untouched but still resets savedPlacement
            // to null.
            placement?.let { sessionStore.setSession(it.sessionId) }
            savedPlacement = placement
            emit(placement)
        }.flowOn(ioDispatcher)
}
