package com.raltetia.data.impl.repository

import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.TimeProvider2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The session id slides forward while it is used and lapses after the configured timeout. */
class SessionStoreTest {
    @Test
    fun sessionSlidesWhileReadAndExpiresWhenIdle() {
        val store = SessionStore(TimeProvider2(), SdkConfig().apply { sessionTimeout = 600 })
        assertNull(store.getSessionIfValid())

        store.setSession("session-1")
        Thread.sleep(400)
        assertEquals("session-1", store.getSessionIfValid())
        Thread.sleep(400)
        // 800 ms after it was set, but only 400 ms after the last read
        assertEquals("session-1", store.getSessionIfValid())

        Thread.sleep(900)
        assertNull(store.getSessionIfValid())
        // the expired id is still handed to requests that send whatever session there is
        assertEquals("session-1", store.getSession())
    }
}
