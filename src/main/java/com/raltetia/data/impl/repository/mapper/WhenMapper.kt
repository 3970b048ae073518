/*
 * Converts a network conditional layout node, with its schema children and WhenPredicate list,
 * into the layout module's WhenModel. toLayout builds the breakpoints from the layout map, turns
 * each predicate into a Condition through mapPredicate, lays out each child through
 * mapLayoutSchema, and translates the optional transition and hide settings. The private helpers
 * each map one network enum to its core counterpart, value for value.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.core.model.layout.BooleanCondition
import com.raltetia.core.model.layout.EqualityCondition
import com.raltetia.core.model.layout.ExistenceCondition
import com.raltetia.core.model.layout.OrderableCondition
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BooleanWhenCondition
import com.raltetia.network.model.EqualityWhenCondition
import com.raltetia.network.model.ExistenceWhenCondition
import com.raltetia.network.model.InTransition
import com.raltetia.network.model.OrderableWhenCondition
import com.raltetia.network.model.OutTransition
import com.raltetia.network.model.WhenHidden
import com.raltetia.network.model.WhenModel
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.WhenTransition
import layout.model.Condition
import layout.model.WhenModel as LayoutWhenModel
import layout.model.WhenTransition as LayoutWhenTransition
import layout.model.InTransitionData
import layout.model.OutTransitionData

/**
 * Predicates are always converted with LayoutType.INNER, whatever layoutType is passed, so
 * position values are kept. The first child is laid out twice: once with parentId inside children,
 * and once more for the order.
 */
@Suppress("SwallowedException", "ParameterWrapping", "ThrowsCount")
fun WhenModel<LayoutSchemaModel, WhenPredicate>.toLayout(
    layoutMap: Map<String, Any>?,
    layout: OfferLayout?,
    parentId: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType,
) = LayoutWhenModel(
    breakpoints = toBreakPointMap(layoutMap),
    predicates = this.predicates.map { p -> p.mapPredicate(LayoutType.INNER) },
    children = mapChildren(
        whenModel = this,
        layoutMap = layoutMap,
        layout = layout,
        parentSlotId = parentId,
        bindValueRepository = dataBinding,
        layoutType = layoutType
    ),
    transition = this.transition?.let { mapTransitions(it) },
    hide = this.hide?.let { mapHidden(it) },
    // The order is taken from the first child, laid out without a parent id; 0 when there are no children
    order = this.children.takeIf { it.isNotEmpty() }
        ?.let { it.first().mapLayoutSchema(layoutMap, layout, null, dataBinding, layoutType).order } ?: 0,
)

/**
 * Keeps the source order and passes the same map, layout, parent slot id, repository and layout
 * type to every child. An empty child list gives an empty list.
 */
private fun mapChildren(
    whenModel: WhenModel<LayoutSchemaModel, WhenPredicate>,
    layoutMap: Map<String, Any>?,
    layout: OfferLayout?,
    parentSlotId: String?,
    bindValueRepository: BindValueRepository,
    layoutType: LayoutType,
) = whenModel.children.map { child ->
    child.mapLayoutSchema(layoutMap, layout, parentSlotId, bindValueRepository, layoutType)
}

/**
 * Runs only when hide is present; a missing hide stays null because toLayout calls this inside
 * let.
 */
private fun mapHidden(hide: WhenHidden) = when (hide) {
    WhenHidden.Visually -> com.raltetia.core.model.layout.WhenHidden.Visually
    WhenHidden.Functionally -> com.raltetia.core.model.layout.WhenHidden.Functionally
}

/**
 * There is no else branch, so a value added to the network condition type stops this from
 * compiling until it is mapped.
 */
private fun mapBooleanCondition(condition: BooleanWhenCondition) = when (condition) {
    BooleanWhenCondition.IsTrue -> BooleanCondition.IsTrue
    BooleanWhenCondition.IsFalse -> BooleanCondition.IsFalse
}

private fun mapEqualityCondition(condition: EqualityWhenCondition) = when (condition) {
    EqualityWhenCondition.Is -> EqualityCondition.Is
    EqualityWhenCondition.IsNot -> EqualityCondition.IsNot
}

private fun mapExistenceCondition(condition: ExistenceWhenCondition) = when (condition) {
    ExistenceWhenCondition.Exists -> ExistenceCondition.Exists
    ExistenceWhenCondition.NotExists -> ExistenceCondition.NotExists
}

/**
 * Shared by the breakpoint, position, progression and custom state predicates.
 */
private fun mapOrderableCondition(condition: OrderableWhenCondition) = when (condition) {
    OrderableWhenCondition.Is -> OrderableCondition.Is
    OrderableWhenCondition.IsNot -> OrderableCondition.IsNot
    OrderableWhenCondition.IsBelow -> OrderableCondition.IsBelow
    OrderableWhenCondition.IsAbove -> OrderableCondition.IsAbove
}

/**
 * A null transition list stays null. A present list is mapped element by element, in order, into
 * animated data that keeps the fade duration; a FadeIn with duration 300 becomes
 * InTransitionData.Animated(300).
 */
private fun mapTransitions(whenTransition: WhenTransition): LayoutWhenTransition =
    LayoutWhenTransition(
        inTransition = whenTransition.inTransition?.map {
            when (it) {
                is InTransition.FadeIn -> InTransitionData.Animated(it.settings.duration)
            }
        },
        outTransition = whenTransition.outTransition?.map {
            when (it) {
                is OutTransition.FadeOut -> OutTransitionData.Animated(it.settings.duration)
            }
        },
    )

/**
 * The predicate subtype decides which Condition shape is built. layoutType only affects position
 * predicates.
 */
@Suppress("ThrowsCount")
fun WhenPredicate.mapPredicate(
    layoutType: LayoutType,
): Condition {
    // A subtype without a branch below reaches else and throws IllegalArgumentException with no
    // message, which also escapes from toLayout.
    return when (this) {
        is WhenPredicate.BreakpointPredicate -> {
            Condition.OrderableValue(
                mapOrderableCondition(predicate.condition),
                predicate.value
            )
        }
        is WhenPredicate.PositionPredicate -> {
            // Outside INNER layouts the value becomes null. A position predicate with IsBelow and
            // value 2 gives OrderableKey(IsBelow, 2) for INNER and OrderableKey(IsBelow, null)
            // otherwise.
            Condition.OrderableKey(
                mapOrderableCondition(predicate.condition),
                if (layoutType == LayoutType.INNER) predicate.value else null
            )
        }
        is WhenPredicate.ProgressionPredicate -> Condition.OrderableString(
            mapOrderableCondition(predicate.condition),
            predicate.value
        )

        is WhenPredicate.DarkModePredicate -> Condition.EqualityFlag(
            condition = mapEqualityCondition(predicate.condition),
            flag = predicate.value
        )
        is WhenPredicate.CreativeCopyPredicate -> Condition.ExistenceValue(
            condition = mapExistenceCondition(predicate.condition),
            value = predicate.value
        )
        is WhenPredicate.StaticBooleanPredicate -> Condition.BooleanFlag(
            condition = mapBooleanCondition(predicate.condition),
            flag = predicate.value
        )

        is WhenPredicate.CustomStatePredicate -> {
            val value = predicate
            // The state key is compared against the predicate value as its index.
            Condition.OrderableKeyed(
                condition = mapOrderableCondition(value.condition),
                key = value.key,
                index = value.value
            )
        }

        is WhenPredicate.StaticStringPredicate -> {
            val value = predicate
            // Keeps both the input and the value next to the mapped Is or IsNot condition.
            Condition.EqualityInput(
                condition = mapEqualityCondition(value.condition),
                input = value.input,
                value = value.value
            )
        }

        else -> throw IllegalArgumentException()
    }
}
