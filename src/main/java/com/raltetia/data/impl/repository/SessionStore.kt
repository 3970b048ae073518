/*
 * Holds a session id with a sliding expiry: every valid read and every setSession push expiresAt
 * to now plus sdkConfig.sessionTimeout.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.TimeProvider2

internal class SessionStore(
    private val timeProvider: TimeProvider2,
    private val sdkConfig: SdkConfig
) {
    private var session: String? = null
    /**
     * Starting at Long.MIN_VALUE makes the session invalid until setSession runs.
     */
    private var expiresAt: Long = Long.MIN_VALUE

    /**
     * Returns the stored session even after it has expired; only the expiry refresh depends on
     * validity.
     */
    fun getSession(): String? {
        if (isValid()) extendExpiry()

        return session
    }

    fun getSessionIfValid(): String? = if (isValid()) {
        extendExpiry()
        session
    } else null

    private fun isValid(): Boolean = timeProvider.now() < expiresAt

    private fun extendExpiry() {
        expiresAt = timeProvider.now() + sdkConfig.sessionTimeout
    }

    fun setSession(session: String) {
        this.session = session
        extendExpiry()
    }
}
