package com.raltetia.core.models

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkConfigTest {
    @Test
    fun aFlagOffByDefaultIsOnOnceTheConfigurationTurnsItOn() {
        val config = SdkConfig()
        assertFalse(config.isFlagEnabled("time-on-site"))

        config.customFlags["time-on-site"] = true

        assertTrue(config.isFlagEnabled("time-on-site"))
    }
}
