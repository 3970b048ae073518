/*
 * Declares posting of a diagnostic with error type, message, severity and two optional text
 * fields, completed through a kotlin Continuation, and a helper that swaps masked arguments for
 * defaults before delegating.
 */
package com.raltetia.data.api;

import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel;
import com.raltetia.core.model.diagnostic.SeverityModel;

import kotlin.coroutines.Continuation;

public interface DiagnosticRepository {
    Object postDiagnostics(
        DiagnosticErrorTypeModel errorType,
        String message,
        SeverityModel severity,
        String details,
        String extraInfo,
        Continuation continuation
    );

    public static final class PostDiagnosticsDefaults {
        // Bits set in defaultsMask mark the arguments that fall back to their default values.
        public static Object postDiagnosticsWithDefaults(
            DiagnosticRepository diagnosticRepository,
            DiagnosticErrorTypeModel errorType,
            String message,
            SeverityModel severity,
            String details,
            String extraInfo,
            Continuation continuation,
            int defaultsMask,
            Object superCallMarker
        ) {
            // Any non-null marker aborts with UnsupportedOperationException before the repository
            // is called.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: postDiagnostics");
            }
            // Only bits 4, 8 and 16 are tested, so errorType and message always pass through as
            // given; e.g. mask 12 sends SeverityModel.ERROR and a null details but keeps
            // extraInfo.
            if ((defaultsMask & 4) != 0) {
                severity = SeverityModel.ERROR;
            }
            SeverityModel resolvedSeverity = severity;
            if ((defaultsMask & 8) != 0) {
                details = null;
            }
            String resolvedDetails = details;
            if ((defaultsMask & 16) != 0) {
                extraInfo = null;
            }
            return diagnosticRepository.postDiagnostics(errorType, message, resolvedSeverity, resolvedDetails, extraInfo, continuation);
        }
    }
}
