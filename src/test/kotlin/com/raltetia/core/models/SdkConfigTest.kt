/*
 * Checks that SdkConfig.isFlagEnabled reports a flag's built-in default until a value put into
 * customFlags on the same instance overrides it, in either direction.
 */
package com.raltetia.core.models

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkConfigTest {
    @Test
    fun aFlagOffByDefaultIsOnOnceTheConfigurationTurnsItOn() {
        val config = SdkConfig()
        assertFalse(config.isFlagEnabled("time-on-site"))

        // Writing straight into customFlags is enough; the next isFlagEnabled call already sees
        // the new value.
        config.customFlags["time-on-site"] = true

        assertTrue(config.isFlagEnabled("time-on-site"))
    }

    @Test
    fun aFlagOnByDefaultIsOnUntilTheConfigurationTurnsItOff() {
        val config = SdkConfig()
        assertTrue(config.isFlagEnabled("mobile-sdk-use-timings-api"))

        config.customFlags["mobile-sdk-use-timings-api"] = false

        assertFalse(config.isFlagEnabled("mobile-sdk-use-timings-api"))
    }
}
