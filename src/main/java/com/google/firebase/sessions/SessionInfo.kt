package com.google.firebase.sessions

/**
 * Snapshot of session data.
 */
internal data class SessionInfo(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
    val dataCollectionStatus: d_2,
    val firebaseInstallationId: String,
    val firebaseAuthenticationToken: String,
)
