/*
 * Turns layout conditions into UI predicates and checks them against screen size, scale, dark
 * mode, custom state and a copy map, so a conditional block shows only when none of its predicates
 * fails. WhenModel.toUiModel converts conditions through toUiPredicate, maps breakpoints and
 * children, and builds fade transitions. WhenUiModel.evaluate later hands the stored predicates
 * and breakpoints to evaluatePredicates. That function derives a left and right integer per
 * predicate, then dispatches to one small evaluator per condition family.
 */
package com.raltetia.core.uimodel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.model.layout.BooleanCondition
import com.raltetia.core.model.layout.EqualityCondition
import com.raltetia.core.model.layout.ExistenceCondition
import com.raltetia.core.model.layout.OrderableCondition
import com.raltetia.core.model.layout.WhenHidden
import layout.model.Condition
import layout.model.InTransitionData
import layout.model.OutTransitionData
import layout.model.WhenModel

/**
 * Uses the model's own predicates and breakpoints but takes dark mode and every size from the
 * caller, so the result follows the current screen.
 */
@Suppress("LongParameterList")
fun WhenUiModel.evaluate(
    sizeCode: DpSize,
    width: Int,
    height: Int,
    scale: Int,
    isDarkMode: Boolean,
    customStateMap: Map<String, Int>,
    creativeCopy: Map<String, String>
): Boolean {
    return evaluatePredicates(
        predicates = predicates,
        sizeCode = sizeCode,
        width = width,
        height = height,
        scale = scale,
        isDarkMode = isDarkMode,
        breakpoints = breakpoints,
        customStateMap = customStateMap,
        creativeCopy = creativeCopy
    )
}

private fun evaluateBoolean(condition: BooleanWhenUiCondition, value: Boolean): Boolean = when (condition) {
    BooleanWhenUiCondition.IsTrue -> value
    BooleanWhenUiCondition.IsFalse -> !value
}

private fun evaluateEquality(
    condition: EqualityWhenUiCondition,
    input: String?,
    value: String?,
): Boolean = when (condition) {
    // Two nulls compare equal, so Is passes when both input and value are null.
    EqualityWhenUiCondition.Is -> input == value
    EqualityWhenUiCondition.IsNot -> input != value
}

private fun evaluateBooleanEquality(
    condition: EqualityWhenUiCondition,
    left: Boolean,
    right: Boolean,
): Boolean = when (condition) {
    EqualityWhenUiCondition.Is -> left == right
    EqualityWhenUiCondition.IsNot -> left != right
}

/**
 * An empty string counts as absent, so NotExists holds for both null and empty copy.
 */
private fun evaluateExistence(condition: ExistenceWhenUiCondition, value: String?): Boolean = when (condition) {
    ExistenceWhenUiCondition.Exists -> !value.isNullOrEmpty()
    ExistenceWhenUiCondition.NotExists -> value.isNullOrEmpty()
}

private fun evaluateOrderable(
    condition: OrderableWhenUiCondition,
    left: Int?,
    right: Int?
): Boolean {
    // A missing side makes every condition false, IsNot included, so an unknown breakpoint or null
    // offset fails the predicate.
    if (left == null || right == null) return false
    return when (condition) {
        OrderableWhenUiCondition.Is -> left == right
        OrderableWhenUiCondition.IsNot -> left != right
        OrderableWhenUiCondition.IsBelow -> left < right
        OrderableWhenUiCondition.IsAbove -> left > right
    }
}

@Suppress("CyclomaticComplexMethod", "LongParameterList")
fun evaluatePredicates(
    predicates: List<WhenCondition>,
    sizeCode: DpSize,
    width: Int,
    height: Int,
    scale: Int,
    isDarkMode: Boolean,
    breakpoints: Map<BreakPointUiModel, Int>,
    customStateMap: Map<String, Int>,
    creativeCopy: Map<String, String>,
): Boolean {
    // Left operands are the dp width of the size code, the width divided by scale (1080 at scale 3
    // gives 360), the raw width, custom state defaulting to 0 for an absent key, or the flag as 1
    // or 0; other types get null.
    val results = predicates.map { predicate ->
        val left = when (predicate) {
            is WhenCondition.OrderableValueWhen -> sizeCode.width.value.toInt()
            is WhenCondition.OrderableStringWhen -> (width / scale.toDouble()).toInt()
            is WhenCondition.OrderableTextWhen -> width
            is WhenCondition.OrderableKeyIndexWhen -> customStateMap[predicate.key] ?: 0
            is WhenCondition.EqualityFlagWhen -> if (predicate.flag) 1 else 0
            else -> null
        }
        val right = when (predicate) {
            is WhenCondition.OrderableValueWhen -> {
                // An unknown breakpoint value, or one absent from the map, leaves right null,
                // which evaluateOrderable turns into false.
                val bp = predicate.value?.let { BreakPointUiModel.fromValue(it) }
                if (bp != null) breakpoints[bp] else null
            }
            is WhenCondition.OrderableStringWhen -> {
                // Height is scaled like the left width before offsetting: 2400 at scale 3 is 800,
                // a value of -100 becomes 700, and IsBelow then passes for a width of 360.
                resolveNegativeRatioOffset((height / scale.toDouble()).toInt(), predicate.value.toInt())
            }
            is WhenCondition.OrderableTextWhen -> {
                // This compares raw width to raw height; a null value leaves right null, so the
                // predicate fails.
                predicate.value?.let { resolveNegativeOffset(height, it.toInt()) }
            }
            is WhenCondition.OrderableKeyIndexWhen -> predicate.index
            else -> null
        }
        // EqualityFlagWhen compares the predicate's flag with the current dark mode, while
        // BooleanFlagWhen tests only its own flag.
        when (predicate) {
            is WhenCondition.OrderableValueWhen ->
                evaluateOrderable(predicate.condition, left, right)
            is WhenCondition.EqualityFlagWhen ->
                evaluateBooleanEquality(predicate.condition, left == 1, isDarkMode)
            is WhenCondition.OrderableTextWhen ->
                evaluateOrderable(predicate.condition, left, right)
            is WhenCondition.OrderableStringWhen ->
                evaluateOrderable(predicate.condition, left, right)
            is WhenCondition.ExistenceValueWhen ->
                evaluateExistence(predicate.condition, creativeCopy[predicate.value])
            is WhenCondition.BooleanFlagWhen ->
                evaluateBoolean(predicate.condition, predicate.flag)
            is WhenCondition.OrderableKeyIndexWhen ->
                evaluateOrderable(predicate.condition, left, right)
            is WhenCondition.EqualityInputValueWhen ->
                evaluateEquality(predicate.condition, predicate.input, predicate.value)
        }
    }
    // Every predicate is evaluated before this check, which acts as a logical AND; an empty list
    // yields true.
    return !results.contains(false)
}

// A negative value is counted back from the target value
private fun resolveNegativeOffset(targetValue: Int, value: Int): Int = if (value < 0) value + targetValue else value
/**
 * Same counting-back rule, applied to the scaled height: target 800 with -100 gives 700, and 300
 * stays 300.
 */
private fun resolveNegativeRatioOffset(targetValue: Int, value: Int): Int =
    if (value < 0) value + targetValue else value

/**
 * Children are converted with the same dark mode, absent transitions become None, and the view is
 * removed only when hide is Functionally.
 */
fun WhenModel.toUiModel(
    isDarkMode: Boolean,
): ElementUiModel {
    return WhenUiModel(
        properties = null,
        predicates = predicates.map { it.toUiPredicate() },
        breakpoints = breakpoints.toBreakPointUiModels(),
        children = children.map { childModel ->
            childModel.toUiModel(isDarkMode)
        },
        isDarkMode = isDarkMode,
        enterTransition = toEnterTransition(transition?.inTransition),
        exitTransition = toExitTransition(transition?.outTransition),
        shouldRemoveView = hide == WhenHidden.Functionally,
    )
}

/**
 * One-to-one mapping to the same-named UI value; the when must stay exhaustive if values are
 * added.
 */
private fun toUiOrderableCondition(
    condition: OrderableCondition
): OrderableWhenUiCondition {
    return when (condition) {
        OrderableCondition.Is -> OrderableWhenUiCondition.Is
        OrderableCondition.IsNot -> OrderableWhenUiCondition.IsNot
        OrderableCondition.IsBelow -> OrderableWhenUiCondition.IsBelow
        OrderableCondition.IsAbove -> OrderableWhenUiCondition.IsAbove
    }
}

private fun toUiExistenceCondition(
    condition: ExistenceCondition
): ExistenceWhenUiCondition = when (condition) {
    ExistenceCondition.Exists -> ExistenceWhenUiCondition.Exists
    ExistenceCondition.NotExists -> ExistenceWhenUiCondition.NotExists
}

private fun toUiEqualityCondition(
    condition: EqualityCondition
): EqualityWhenUiCondition = when (condition) {
    EqualityCondition.Is -> EqualityWhenUiCondition.Is
    EqualityCondition.IsNot -> EqualityWhenUiCondition.IsNot
}

private fun toUiBooleanCondition(
    condition: BooleanCondition
): BooleanWhenUiCondition = when (condition) {
    BooleanCondition.IsTrue -> BooleanWhenUiCondition.IsTrue
    BooleanCondition.IsFalse -> BooleanWhenUiCondition.IsFalse
}

/**
 * OrderableKey becomes OrderableTextWhen with its key carried as the value, which
 * evaluatePredicates parses as an integer offset against height.
 */
fun Condition.toUiPredicate(): WhenCondition {
    return when (this) {
        is Condition.OrderableValue -> WhenCondition.OrderableValueWhen(
            condition = toUiOrderableCondition(condition),
            value = value,
        )
        is Condition.OrderableString -> WhenCondition.OrderableStringWhen(
            condition = toUiOrderableCondition(condition),
            value = value,
        )
        is Condition.OrderableKey -> WhenCondition.OrderableTextWhen(
            condition = toUiOrderableCondition(condition),
            value = key,
        )
        is Condition.ExistenceValue -> WhenCondition.ExistenceValueWhen(
            condition = toUiExistenceCondition(condition),
            value = value,
        )
        is Condition.EqualityFlag -> WhenCondition.EqualityFlagWhen(
            condition = toUiEqualityCondition(condition),
            flag = flag,
        )
        is Condition.BooleanFlag -> WhenCondition.BooleanFlagWhen(
            condition = toUiBooleanCondition(condition),
            flag = flag,
        )
        is Condition.OrderableKeyed -> WhenCondition.OrderableKeyIndexWhen(
            condition = toUiOrderableCondition(condition),
            key = key,
            index = index,
        )
        is Condition.EqualityInput -> WhenCondition.EqualityInputValueWhen(
            condition = toUiEqualityCondition(condition),
            input = input,
            value = value,
        )
    }
}

/**
 * Only Animated entries contribute, each adding a fadeIn lasting the entry's value in
 * milliseconds; a null or empty list gives EnterTransition.None.
 */
private fun toEnterTransition(list: List<InTransitionData>?): EnterTransition {
    return list?.fold(EnterTransition.None) { acc, transition ->
        when (transition) {
            is InTransitionData.Animated -> {
                acc + fadeIn(
                    animationSpec = tween(durationMillis = transition.value),
                )
            }
            else -> acc
        }
    } ?: EnterTransition.None
}

/**
 * Mirrors the enter builder with fadeOut: entries of 200 and 300 give both fades combined onto
 * None.
 */
private fun toExitTransition(list: List<OutTransitionData>?): ExitTransition {
    return list?.fold(ExitTransition.None) { acc, transition ->
        when (transition) {
            is OutTransitionData.Animated -> {
                acc + fadeOut(
                    animationSpec = tween(durationMillis = transition.value),
                )
            }
            else -> acc
        }
    } ?: ExitTransition.None
}
