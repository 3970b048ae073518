/*
 * Models conditions as a closed set of variants, each pairing a core layout operator with its
 * operands, so a when over Condition can be exhaustive. The variants are plain classes rather than
 * data classes, so two instances with equal fields are not equal under ==.
 */
package layout.model

import com.raltetia.core.model.layout.BooleanCondition
import com.raltetia.core.model.layout.EqualityCondition
import com.raltetia.core.model.layout.ExistenceCondition
import com.raltetia.core.model.layout.OrderableCondition

sealed class Condition {
    class OrderableValue(val condition: OrderableCondition, val value: String) : Condition()
    class ExistenceValue(val condition: ExistenceCondition, val value: String) : Condition()
    class OrderableKeyed(
        val condition: OrderableCondition,
        val key: String,
        val index: Int
    ) : Condition()
    class EqualityFlag(val condition: EqualityCondition, val flag: Boolean) : Condition()
    /**
     * Here key is nullable, unlike in OrderableKeyed, which also requires an index.
     */
    class OrderableKey(
        val condition: OrderableCondition,
        val key: String?
    ) : Condition()
    class OrderableString(
        val condition: OrderableCondition,
        val value: String
    ) : Condition()
    class BooleanFlag(val condition: BooleanCondition, val flag: Boolean) : Condition()
    class EqualityInput(
        val condition: EqualityCondition,
        val input: String,
        val value: String
    ) : Condition()
}
