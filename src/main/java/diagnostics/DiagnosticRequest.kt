package diagnostics

import com.raltetia.core.model.diagnostic.SeverityModel

/**
 * A diagnostic as the SDK reports it, before NetworkModelMapper turns it into the v1/diagnostics body:
 * the error type in brackets as the message, the call stack as the short error, and the campaign it
 * concerns, if any.
 */
class DiagnosticRequest(
    val severity: SeverityModel,
    val message: String,
    val shortError: String,
    val parentGuid: String? = null,
)
