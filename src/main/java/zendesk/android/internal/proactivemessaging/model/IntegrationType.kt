/*
 * Target platforms encoded as lowercase SerialName strings; with no UNKNOWN constant, decoding any
 * other string throws SerializationException.
 */
package zendesk.android.internal.proactivemessaging.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IntegrationType {

    @SerialName("android")
    ANDROID,

    @SerialName("ios")
    IOS,

    @SerialName("web")
    WEB,
}
