package com.raltetia.core.uimodel

/** How a container treats children that do not fit. */
enum class OverflowUiModel { Visible, Hidden, Clip, Scroll, Auto }

/** What a response option does when chosen. */
enum class ActionUiModel { Url, CaptureOnly }

/** The event a response option signals. */
enum class SignalTypeUiModel { SignalResponse, SignalGatedResponse }

/** How a progress control button is drawn. */
enum class ButtonState { DefaultButtonState, DotButtonState }

/** The direction a progress control moves through the offers. */
enum class ProgressDirection { Forward, Backward }

/** The letter case text is shown in. */
enum class TextTransformUiModel { None, UpperCase, Lowercase, Capitalize }

/** The horizontal place a child takes in its parent. */
enum class AlignSelf { Start, Center, End, Stretch }

/** The animation between offers. */
enum class AnimationType { FadeInOutWithTween }

/** Operators of the conditions a When node and a predicated style test. */
enum class BooleanWhenUiCondition { IsTrue, IsFalse }

enum class EqualityWhenUiCondition { Is, IsNot }

enum class ExistenceWhenUiCondition { Exists, NotExists }

enum class OrderableWhenUiCondition { Is, IsNot, IsAbove, IsBelow }

/** Where a text's words come from. */
sealed class ContentSource {
    data class Text(val text: String) : ContentSource()

    data class StaticValue(val value: String) : ContentSource()

    data class StateBound(val state: BindStateUiModel) : ContentSource()

    data class DataBound(val key: String) : ContentSource()

    object CurrentIndex : ContentSource()

    object Empty : ContentSource()
}

/** Marks UI model API that may still change. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalRoktApi
