/*
 * Condition types, serialized by the nested AnnotatedEnumSerializer subclass, built from all
 * constants with UNKNOWN passed as its second argument.
 */
package zendesk.android.internal.proactivemessaging.model

import app.serializer.AnnotatedEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ConditionType.Serializer::class)
public enum class ConditionType {
    CALL,
    UNKNOWN;

    public object Serializer : AnnotatedEnumSerializer<ConditionType>(
        enumValues(),
        UNKNOWN,
    )
}
