package com.raltetia.data.api

import com.raltetia.network.api.ConsentSettings
import kotlinx.coroutines.flow.Flow
import layout.model.PlacementExperience

interface AttributesRepository {
    /** The experience that the last getExperience call mapped, or null. */
    fun getSavedPlacement(): Flow<PlacementExperience?>

    /** Fetches and maps the experience of a page for these attributes and colour mode. */
    fun getExperience(
        viewName: String,
        attributes: Map<String, String>?,
        colorMode: String,
    ): Flow<PlacementExperience?>

    fun observeAttributes(
        pageId: String,
        attributes: Map<String, String>,
        colorMode: String
    ): Flow<Map<String, String>>

    fun observeState(): Flow<Map<String, String>>

    /**
     * Adds the color mode to the attributes if it is not already set.
     */
    fun Map<String, String>.addColorMode(colorMode: String): Map<String, String> {
        // A colour mode already in the map is kept; the argument is only a fallback.
        return if (!this.containsKey("colormode")) this + ("colormode" to colorMode) else this
    }

    /**
     * Remove consent keys and pageinit from attributes for the "state" field.
     */
    fun removeConsentKeys(attributes: Map<String, String>?): Map<String, String> {
        // A null map gives an empty result. The consent flags and pageinit stay out of the state
        // map.
        val filtered = attributes?.filterKeys { key ->
            key !in listOf("noFunctional", "noTargeting", "doNotShareOrSell", "gpcEnabled", "pageinit")
        }
        return filtered.orEmpty()
    }

    /**
     * Null when pageinit is absent or not a whole number.
     */
    fun getPageInitTime(attributes: Map<String, String>): Long? {
        return attributes["pageinit"]?.toLongOrNull()
    }

    fun consentFromAttributes(attributes: Map<String, String>): ConsentSettings? {
        // Null only when none of the four consent keys is present. A present value other than
        // exactly "true" or "false" becomes a null field, e.g. "TRUE" gives null.
        return if (listOf("noFunctional", "noTargeting", "doNotShareOrSell", "gpcEnabled")
                .intersect(attributes.keys).isNotEmpty()
        ) {
            ConsentSettings(
                noFunctional = attributes["noFunctional"]?.toBooleanStrictOrNull(),
                noTargeting = attributes["noTargeting"]?.toBooleanStrictOrNull(),
                doNotShareOrSell = attributes["doNotShareOrSell"]?.toBooleanStrictOrNull(),
                gpcEnabled = attributes["gpcEnabled"]?.toBooleanStrictOrNull(),
            )
        } else {
            null
        }
    }
}
