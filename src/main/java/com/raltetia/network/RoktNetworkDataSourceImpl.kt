/*
 * Wraps RoktApi to fulfil RoktNetworkDataSource, mostly passing calls straight through. Only the
 * init and experience fetches go through retrying, so timeouts and some server errors are retried
 * with backoff. Diagnostics, timings, events, HEAD requests and downloads each make a single
 * attempt.
 */
package com.raltetia.network

import com.raltetia.network.api.InitResponse
import com.raltetia.network.api.LayoutRequest
import com.raltetia.network.api.RoktApi
import com.raltetia.network.model.NetworkExperienceResponse
import com.raltetia.network.model.diagnostic.DiagnosticRequest
import eventrequests.EventRequestResult
import okhttp3.ResponseBody
import retrofit2.Response
import timings.TimingsPayload

public class RoktNetworkDataSourceImpl(private val roktApi: RoktApi) : RoktNetworkDataSource {

    override suspend fun fetchInit(): InitResponse {
        return retrying { roktApi.fetchInit() }
    }

    override suspend fun headUrl(url: String): Response<Void> {
        return roktApi.headUrl(url)
    }

    override suspend fun sendDiagnostics(event: DiagnosticRequest, initToken: String?) {
        roktApi.sendDiagnostics(initToken, event)
    }

    override suspend fun sendTimings(event: TimingsPayload, initToken: String?, pageId: String?, pageInstanceGuid: String?) {
        roktApi.sendTimings(initToken, pageId, pageInstanceGuid, event)
    }

    override suspend fun fetchExperiences(layoutRequest: LayoutRequest, sessionId: String?): NetworkExperienceResponse {
        val response = retrying { roktApi.fetchExperiences(sessionId, layoutRequest) }
        val body = response.body()
        // The call returns a Retrofit Response, so error statuses do not throw inside retrying and
        // are not retried; they fail here with the status message instead.
        if (!response.isSuccessful || body == null) {
            throw IllegalStateException(response.message())
        }
        // The header value is null when absent, and it is set only on bodies that pass the check
        // above.
        body.experienceTypeHeader = response.headers()[HEADER_EXPERIENCE_TYPE]
        return body
    }

    override suspend fun sendEvents(event: List<EventRequestResult>, initToken: String?) {
        roktApi.sendEvents(initToken, event)
    }

    override suspend fun downloadFile(url: String): ResponseBody {
        return roktApi.downloadFile(url)
    }

    companion object {
        private const val HEADER_EXPERIENCE_TYPE = "rokt-experience-type"
    }
}
