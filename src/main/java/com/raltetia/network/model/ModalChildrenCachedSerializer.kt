/*
 * Supplies the serializer for the sealed ModalChildren hierarchy as a zero-argument function, so
 * it can be passed wherever a serializer factory is expected. Each call to invoke builds a new
 * SealedClassSerializer from a fixed table of nineteen subtypes.
 */
package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ModalChildren subtype.
@OptIn(InternalSerializationApi::class)
object ModalChildrenCachedSerializer : () -> KSerializer<ModalChildren> {
    /**
     * The two arrays are paired by index: the class at position i is encoded and decoded with the
     * serializer at position i, and both arrays follow the same alphabetical order. A new subtype
     * must go into both arrays at the same position, because arrays of unequal length make
     * SealedClassSerializer throw. The first argument becomes the descriptor's serial name.
     */
    override fun invoke(): KSerializer<ModalChildren> =
        SealedClassSerializer<ModalChildren>("com.raltetia.network.model.ModalChildren", ModalChildren::class, arrayOf(ModalChildren.AccessibilityGrouped::class, ModalChildren.BasicText::class, ModalChildren.CarouselDistribution::class, ModalChildren.CloseButton::class, ModalChildren.Column::class, ModalChildren.GroupedDistribution::class, ModalChildren.OneByOneDistribution::class, ModalChildren.ProgressControl::class, ModalChildren.ProgressIndicator::class, ModalChildren.RichText::class, ModalChildren.Row::class, ModalChildren.ScrollableColumn::class, ModalChildren.ScrollableRow::class, ModalChildren.StaticIcon::class, ModalChildren.StaticImage::class, ModalChildren.StaticLink::class, ModalChildren.ToggleButtonStateTrigger::class, ModalChildren.When::class, ModalChildren.ZStack::class), arrayOf<KSerializer<out ModalChildren>>(ModalChildren.AccessibilityGrouped.serializer(), ModalChildren.BasicText.serializer(), ModalChildren.CarouselDistribution.serializer(), ModalChildren.CloseButton.serializer(), ModalChildren.Column.serializer(), ModalChildren.GroupedDistribution.serializer(), ModalChildren.OneByOneDistribution.serializer(), ModalChildren.ProgressControl.serializer(), ModalChildren.ProgressIndicator.serializer(), ModalChildren.RichText.serializer(), ModalChildren.Row.serializer(), ModalChildren.ScrollableColumn.serializer(), ModalChildren.ScrollableRow.serializer(), ModalChildren.StaticIcon.serializer(), ModalChildren.StaticImage.serializer(), ModalChildren.StaticLink.serializer(), ModalChildren.ToggleButtonStateTrigger.serializer(), ModalChildren.When.serializer(), ModalChildren.ZStack.serializer()))
}
