/*
 * Converts layout and placement models into the UI models that rendering reads. The main path is
 * BaseContainerModel.toUiModel: it builds arrangements and alignments from containerProperties,
 * builds state blocks from properties, each paired with the containerProperties entry at its
 * index, and maps children recursively. It then reads transition settings and builds one UI model
 * class per container subtype. When the first style's default state has a background image,
 * backgrounds are removed from the state blocks and the element is wrapped in a background element
 * instead. The other functions are small when-based converters for actions, signal types, badges
 * and response options.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import layout.model.BackgroundPropertiesModel
import layout.model.Badge2
import layout.model.BaseContainerModel
import layout.model.PredicatedStyleModel

/**
 * Exhaustive over Badge2, so a new Badge2 variant fails to compile until it is mapped here.
 * BadgeCount maps to the default state.
 */
internal fun Badge2.toOrientation(): ButtonState = when (this) {
    Badge2.BadgeDot -> ButtonState.DotButtonState
    Badge2.BadgeCount -> ButtonState.DefaultButtonState
}

/**
 * A null action maps to null, so an option without an action keeps none in its UI model.
 */
internal fun Action?.toActionUiModel(): ActionUiModel? = when (this) {
    null -> null
    Action.Url -> ActionUiModel.Url
    Action.CaptureOnly -> ActionUiModel.CaptureOnly
}

/**
 * forceVisible is passed unchanged to each child's mapping and, when a background wrapper is
 * built, to that wrapper as isDarkMode.
 */
internal fun BaseContainerModel.toUiModel(forceVisible: Boolean): ElementUiModel {
    // One arrangement per containerProperties entry, so three entries give three arrangements;
    // when containerProperties is null, a single SpaceEvenly default is used instead.
    val arrangements = containerProperties?.map {
        toArrangements(it.arrangements, it.gaps)
    } ?: listOf(BasicStateBlockUiModel(default = Arrangement.SpaceEvenly))
    // Built the same way as the arrangements, with Top as the single default when
    // containerProperties is null.
    val alignments = containerProperties?.map {
        toAlignments(it.alignments)
    } ?: listOf(BasicStateBlockUiModel(default = Alignment.Top))

    val children = this.children.map { it.toUiModel(forceVisible) }

    // Transition data is read only from a PredicatedStyleModel; any other value leaves style and
    // predicates null and duration 0, and the duration otherwise comes from the model's order
    // field.
    val transitionPropertiesModel = (transitionProperties as? PredicatedStyleModel)
    val transProp = transitionPropertiesModel?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val transPredicate = transitionPropertiesModel?.predicates?.map { it.toUiPredicate() }
    val transDuration = transitionPropertiesModel?.order ?: 0

    // Only the first properties entry's default state is checked, so images in later entries or
    // other states do not trigger the wrapper.
    val hasBackgroundImage = properties?.firstOrNull()?.defaultState
        ?.background?.backgroundImage != null

    // With a background image, the states lose their own background, which is drawn by a wrapping element
    val stateBlocksMetadata = properties?.takeIf { hasBackgroundImage }?.mapIndexed { index, it ->
        it.copy(
            defaultState = it.defaultState.copy(background = null),
            pressed = it.pressed?.copy(background = null),
            hovered = it.hovered?.copy(background = null),
            focussed = it.focussed?.copy(background = null),
            disabled = it.disabled?.copy(background = null)
        ).toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
    } ?: properties?.mapIndexed { index, it ->
        it.toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
    }

    // Returns null without a background image, letting the caller keep the unwrapped element;
    // otherwise it wraps the element using the first state block's default and the first entry's
    // background. The first !! holds because hasBackgroundImage is true only when properties has a
    // first entry, which makes stateBlocksMetadata non-empty.
    fun withBackground(innerElement: ElementUiModel) = innerElement
        .takeIf { hasBackgroundImage }
        ?.let {
            LayoutUiModelFactory.buildBackgroundUiModel(
                innerElement,
                stateBlocksMetadata!![0].default!!,
                properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel,
                transitionProperty = transProp,
                transitionPredicates = transPredicate,
                transitionDuration = transDuration,
                isDarkMode = forceVisible
            )
        }

    // Every branch shares the arrangements, alignments, state blocks, transition values and
    // children; branches differ only in the UI model class and in subtype fields such as the
    // response option, src, direction or customStateKey.
    return when (this) {
        is BaseContainerModel.PlainContainerModel -> {
            CloseButtonUiModel(
                properties = stateBlocksMetadata,
                horizontalArrangements = arrangements,
                verticalAlignments = alignments,
                transitionProperty = transProp,
                transitionPredicates = transPredicate,
                transitionDuration = transDuration,
                children = children
            )
        }

        is BaseContainerModel.OptionLinkContainerModel -> ResponseButtonUiModel(
            properties = stateBlocksMetadata,
            horizontalArrangements = arrangements,
            verticalAlignments = alignments,
            children = children,
            transitionProperty = transProp,
            transitionPredicates = transPredicate,
            transitionDuration = transDuration,
            responseOption = this.option.toResponseOptionUiModel(),
            openTarget = toLinkTarget(this.target)
        )

        is BaseContainerModel.ImageContainerModel -> StaticLinkUiModel(
            properties = stateBlocksMetadata,
            horizontalArrangements = arrangements,
            verticalAlignments = alignments,
            transitionProperty = transProp,
            transitionPredicates = transPredicate,
            transitionDuration = transDuration,
            children = children,
            src = this.src,
            openTarget = toLinkTarget(this.openTarget)
        )

        is BaseContainerModel.DirectionalContainerModel -> ProgressControlUiModel(
            properties = stateBlocksMetadata,
            horizontalArrangements = arrangements,
            verticalAlignments = alignments,
            transitionProperty = transProp,
            transitionPredicates = transPredicate,
            transitionDuration = transDuration,
            direction = this.direction.toOrientation(),
            children = children
        )

        is BaseContainerModel.CustomStateContainerModel -> ToggleButtonUiModel(
            properties = stateBlocksMetadata,
            horizontalArrangements = arrangements,
            verticalAlignments = alignments,
            transitionProperty = transProp,
            transitionPredicates = transPredicate,
            transitionDuration = transDuration,
            children = children,
            customStateKey = this.customStateKey
        )
    }.let { withBackground(it) ?: it }
}

/**
 * This function and toSignalTypeUiModel are exact inverses, so a value survives a round trip
 * between the two enums.
 */
internal fun SignalTypeUiModel.toSignalType(): SignalType = when (this) {
    SignalTypeUiModel.SignalResponse -> SignalType.SignalResponse
    SignalTypeUiModel.SignalGatedResponse -> SignalType.SignalGatedResponse
}

internal fun SignalType.toSignalTypeUiModel(): SignalTypeUiModel = when (this) {
    SignalType.SignalResponse -> SignalTypeUiModel.SignalResponse
    SignalType.SignalGatedResponse -> SignalTypeUiModel.SignalGatedResponse
}

/**
 * A null option maps to null; otherwise fields are copied one to one, and only action and
 * signalType go through the converters above.
 */
internal fun ResponseOption?.toResponseOptionUiModel(): ResponseOptionUiModel? = this?.let {
    ResponseOptionUiModel(
        id = it.id,
        action = it.action.toActionUiModel(),
        instanceGuid = it.instanceGuid,
        token = it.token,
        signalType = it.signalType.toSignalTypeUiModel(),
        shortLabel = it.shortLabel,
        longLabel = it.longLabel,
        shortSuccessLabel = it.shortSuccessLabel,
        isPositive = it.isPositive,
        url = it.url,
        ignoreBranch = it.ignoreBranch
    )
}
