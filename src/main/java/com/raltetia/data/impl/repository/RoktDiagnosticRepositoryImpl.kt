package com.raltetia.data.impl.repository

import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.impl.repository.mapper.NetworkModelMapper
import com.raltetia.network.RoktNetworkDataSource
import diagnostics.DiagnosticEvent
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
        // Sending runs on the IO dispatcher, so callers may be on the main thread.
        withContext(ioDispatcher) {
            // Errors from mapping or sending never reach the caller. This matters because the
            // uncaught-exception handler calls this method.
            try {

                val dto = domainMapper.mapDiagnostic(
                    buildDiagnosticEvent(message.name, callStack, severity, sessionId, campaignId)
                )

                datasource.sendDiagnostics(
                    dto,
                    sessionStore.session
                )
            } catch (e: Exception) {
                // Failures while sending diagnostics are ignored
            }
        }
    }

    /**
     * The model name is wrapped in brackets: ERROR gives "[ERROR]".
     */
    private fun buildDiagnosticEvent(
        name: String,
        callStack: String,
        severity: SeverityModel?,
        sessionId: String?,
        campaignId: String?
    ): DiagnosticEvent {
        // A null session or campaign id is left out of the attributes rather than stored empty.
        val attributes = mutableMapOf<String, String>()
        sessionId?.let { attributes["sessionId"] = it }
        campaignId?.let { attributes["campaignId"] = it }
        return DiagnosticEvent(
            severity = severity,
            message = "[$name]",
            stackTrace = callStack,
            attributes = attributes
        )
    }

    internal companion object
}
