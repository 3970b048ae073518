/*
 * Pairs an event with an optional font stream and ETag, with hand-written equality and hashing
 * over all three.
 */
package app.events

import java.io.InputStream

internal class IconItemModel(
    val updatedStatus: Event,
    val fontInputStream: InputStream? = null,
    val eTag: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconItemModel) return false

        if (updatedStatus != other.updatedStatus) return false
        // InputStream keeps Object's identity equality, so two models match here only when they
        // hold the same stream object or both hold null.
        if (fontInputStream != other.fontInputStream) return false
        if (eTag != other.eTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = updatedStatus.hashCode()
        result = 31 * result + (fontInputStream.hashCode())
        result = 31 * result + (eTag.hashCode())
        return result
    }

    override fun toString(): String {
        return "IconItemModel(updatedStatus=$updatedStatus, fontInputStream=$fontInputStream, eTag=$eTag)"
    }
}
