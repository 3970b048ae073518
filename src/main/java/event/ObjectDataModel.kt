/*
 * Carries four string values (durationMs, isSupported, trigger, browserType) with value equality
 * over all four and a matching hash. EventRequestModel compares and hashes this object as one of
 * its fields, so any change here also changes when two requests count as equal.
 */
package event

class ObjectDataModel(
    val durationMs: String,
    val isSupported: String,
    val trigger: String,
    val browserType: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObjectDataModel) return false

        if (durationMs != other.durationMs) return false
        if (isSupported != other.isSupported) return false
        if (trigger != other.trigger) return false
        if (browserType != other.browserType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = durationMs.hashCode()
        result = 31 * result + isSupported.hashCode()
        result = 31 * result + trigger.hashCode()
        result = 31 * result + browserType.hashCode()
        return result
    }

    override fun toString(): String {
        return "ObjectDataModel(durationMs=$durationMs, isSupported=$isSupported, trigger=$trigger, browserType=$browserType)"
    }
}
