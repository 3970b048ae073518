/*
 * Defines the predicate forms that ProgressControlUiModel keeps as its transition predicates, each
 * a condition enum paired with its operands. The variants are plain classes with no equals
 * override, so two conditions with equal fields compare unequal. Lists of them therefore match
 * only when they hold the same instances.
 */
package com.raltetia.core.uimodel

/**
 * Each variant pairs a condition operator with the operands it needs. OrderableValueWhen and
 * OrderableTextWhen are the only ones whose value may be null.
 */
sealed class WhenCondition {
    class EqualityInputValueWhen(
        val condition: EqualityWhenUiCondition,
        val input: String,
        val value: String,
    ) : WhenCondition()

    /**
     * Shares its shape with BooleanFlagWhen but takes an equality condition rather than a boolean
     * one.
     */
    class EqualityFlagWhen(
        val condition: EqualityWhenUiCondition,
        val flag: Boolean,
    ) : WhenCondition()

    class BooleanFlagWhen(
        val condition: BooleanWhenUiCondition,
        val flag: Boolean,
    ) : WhenCondition()

    /**
     * The only variant with a numeric operand, an index paired with a string key.
     */
    class OrderableKeyIndexWhen(
        val condition: OrderableWhenUiCondition,
        val key: String,
        val index: Int,
    ) : WhenCondition()

    class OrderableTextWhen(
        val condition: OrderableWhenUiCondition,
        val value: String?,
    ) : WhenCondition()

    class OrderableValueWhen(
        val condition: OrderableWhenUiCondition,
        val value: String?,
    ) : WhenCondition()

    /**
     * Same shape as OrderableTextWhen, but the value can never be null.
     */
    class OrderableStringWhen(
        val condition: OrderableWhenUiCondition,
        val value: String,
    ) : WhenCondition()

    /**
     * Requires a non-null value even though the condition tests existence.
     */
    class ExistenceValueWhen(
        val condition: ExistenceWhenUiCondition,
        val value: String,
    ) : WhenCondition()
}
