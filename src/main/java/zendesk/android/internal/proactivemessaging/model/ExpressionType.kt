/*
 * Expression types, handled by kotlinx.serialization through the nested Serializer object, which
 * takes every constant plus UNKNOWN.
 */
package zendesk.android.internal.proactivemessaging.model

import app.serializer.AnnotatedEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExpressionType.Serializer::class)
public enum class ExpressionType {
    CALL,
    UNKNOWN;

    public object Serializer : AnnotatedEnumSerializer<ExpressionType>(
        enumValues(),
        UNKNOWN,
    )
}
