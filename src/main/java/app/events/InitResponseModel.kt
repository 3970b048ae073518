/*
 * Holds the values read from an init response: launch delay, client and session timeouts, optional
 * fonts and feature flags. Equality, hashing and toString cover all five.
 */
package app.events

internal class InitResponseModel(
    val defaultLaunchDelayMilliseconds: Int,
    clientTimeoutMilliseconds: Int,
    clientSessionTimeoutMilliseconds: Int? = null,
    fonts: List<FontItemModel>? = null,
    featureFlags: Map<String, Boolean>
) {
    val clientSessionTimeoutMilliseconds: Int? =
        clientSessionTimeoutMilliseconds
    val fonts: List<FontItemModel>? = fonts
    val featureFlags: Map<String, Boolean> = featureFlags

    val clientTimeoutMilliseconds: Int = clientTimeoutMilliseconds
        get() {
            return field
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitResponseModel) return false
        if (defaultLaunchDelayMilliseconds != other.defaultLaunchDelayMilliseconds) return false
        if (clientTimeoutMilliseconds != other.clientTimeoutMilliseconds) return false
        if (clientSessionTimeoutMilliseconds != other.clientSessionTimeoutMilliseconds) return false
        // List equality compares fonts element by element and in order using FontItemModel.equals,
        // and a null list equals only another null list.
        if (fonts != other.fonts) return false
        if (featureFlags != other.featureFlags) return false
        return true
    }

    override fun hashCode(): Int {
        var result = defaultLaunchDelayMilliseconds.hashCode()
        result = 31 * result + clientTimeoutMilliseconds.hashCode()
        // The nullable fields use Kotlin's null-safe hashCode, which returns 0 for null instead of
        // throwing.
        result = 31 * result + (clientSessionTimeoutMilliseconds.hashCode())
        result = 31 * result + (fonts.hashCode())
        result = 31 * result + (featureFlags.hashCode())
        return result
    }

    override fun toString(): String {
        return "InitResponseModel(defaultLaunchDelayMilliseconds=$defaultLaunchDelayMilliseconds, clientTimeoutMilliseconds=$clientTimeoutMilliseconds, clientSessionTimeoutMilliseconds=$clientSessionTimeoutMilliseconds, fonts=$fonts, featureFlags=$featureFlags)"
    }
}
