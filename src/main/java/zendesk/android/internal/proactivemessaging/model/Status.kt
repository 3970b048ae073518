/*
 * Campaign status, serialized by the nested Serializer, which is given all constants plus UNKNOWN
 * as its second argument.
 */
package zendesk.android.internal.proactivemessaging.model

import app.serializer.AnnotatedEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Status.Serializer::class)
public enum class Status {
    LIVE,
    UNKNOWN;

    public object Serializer : AnnotatedEnumSerializer<Status>(
        enumValues(),
        UNKNOWN,
    )
}
