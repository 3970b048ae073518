/*
 * Sends a diagnostic to the network. The error type, stack text, severity and campaign id become a
 * DiagnosticRequest, the mapper turns it into the transport object, and the data source sends it
 * with a session id. The work runs on the IO dispatcher, and any Exception thrown on the way is
 * caught and dropped, so callers such as the scope's exception handler never see a failure.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.impl.repository.mapper.NetworkModelMapper
import com.raltetia.network.RoktNetworkDataSource
import diagnostics.DiagnosticRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class RoktDiagnosticRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: RoktNetworkDataSource,
    private val domainMapper: NetworkModelMapper,
    private val sessionStore: SessionStore
) : DiagnosticRepository {

    override suspend fun postDiagnostics(
        message: DiagnosticErrorTypeModel,
        callStack: String,
        severity: SeverityModel?,
        sessionId: String?,
        campaignId: String?
    ) {
        // Suspends the caller until the send finishes, while the mapping and network call run on
        // ioDispatcher.
        withContext(ioDispatcher) {
            try {

                val dto = domainMapper.transformDiagnosticRequest(
                    buildDiagnosticEvent(message.name, callStack, severity, sessionId, campaignId)
                )

                // An explicit session id wins; the stored session is read only when it is null.
                datasource.sendDiagnostics(
                    dto,
                    sessionId ?: sessionStore.getSession()
                )
            } catch (e: Exception) {
                // Failures while sending diagnostics are ignored
            }
        }
    }

    /**
     * The model name is wrapped in brackets: ERROR gives "[ERROR]". A null severity counts as ERROR.
     */
    private fun buildDiagnosticEvent(
        name: String,
        callStack: String,
        severity: SeverityModel?,
        sessionId: String?,
        campaignId: String?
    ): DiagnosticRequest {
        // The session id goes in the request's header; the campaign id, if any, is the parent.
        return DiagnosticRequest(
            severity = severity ?: SeverityModel.ERROR,
            message = "[$name]",
            shortError = callStack,
            parentGuid = campaignId
        )
    }

    internal companion object
}
