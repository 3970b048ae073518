package com.raltetia.core.models

/**
 * SDK-wide configuration state including feature flags.
 */
class SdkConfig {

    /**
     * Volatile so other threads see state changes; it stays INIT_FAILED until something assigns
     * it.
     */
    @Volatile
    var initState: InitState = InitState.INIT_FAILED

    var requestTimeout: Int = 5000

    var connectTimeout: Int = 5000

    var sessionTimeout: Int = 30 * 60 * 1000

    /**
     * Default feature flags with their initial values.
     * Key: Custom Flag ID
     */
    private val defaultFlags = mapOf(
        "time-on-site" to false,
        "mobile-sdk-use-timings-api" to true
    )

    /**
     * Overrides the default feature flags.
     * Key: Custom Flag ID
     * Value: Enabled status
     */
    private val flagOverrides = mutableMapOf<String, Boolean>()

    /**
     * Returns the live override map, so writes through it change what isFlagEnabled reports.
     */
    val customFlags: MutableMap<String, Boolean>
        get() = flagOverrides

    /**
     * Checks whether a feature flag is enabled: its override (from the init configuration)
     * is used when present, otherwise its default value.
     * @param key The feature flag key.
     * @return True if the flag's override, or else its default, is true.
     */
    fun isFlagEnabled(key: String): Boolean {
        return flagOverrides[key] ?: defaultFlags[key] ?: false
    }
}
