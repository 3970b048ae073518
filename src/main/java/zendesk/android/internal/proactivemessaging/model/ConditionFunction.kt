/*
 * Condition functions, serialized through the nested Serializer, which receives every constant
 * from enumValues() plus UNKNOWN as its second argument.
 */
package zendesk.android.internal.proactivemessaging.model

import app.serializer.AnnotatedEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ConditionFunction.Serializer::class)
public enum class ConditionFunction {
    AND,
    UNKNOWN;

    public object Serializer : AnnotatedEnumSerializer<ConditionFunction>(
        enumValues(),
        UNKNOWN,
    )
}
