/*
 * Builds the polymorphic serializer for the sealed LayoutVariantSchemaModel hierarchy by pairing
 * each listed subclass with its generated serializer. The object is itself a no-argument function
 * returning a KSerializer, so callers invoke it to get the serializer. The subclasses array and
 * the subclassSerializers array are matched by position, so a new variant must be appended to both
 * lists at the same index.
 */
package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * The opt-in is needed because SealedClassSerializer is marked as internal kotlinx.serialization
 * API.
 */
@OptIn(InternalSerializationApi::class)
object LayoutVariantSchemaModelSerializerDelegate : () -> KSerializer<LayoutVariantSchemaModel> {
    /**
     * Each call builds a new SealedClassSerializer with no caching. On decoding, the class
     * discriminator selects the subclass by its serial name, and a name missing from these lists
     * fails with a SerializationException. Lists of different lengths fail at construction.
     */
    override fun invoke(): KSerializer<LayoutVariantSchemaModel> = SealedClassSerializer(
        serialName = "com.raltetia.network.model.LayoutVariantSchemaModel",
        baseClass = LayoutVariantSchemaModel::class,
        subclasses = arrayOf(
            LayoutVariantSchemaModel.AccessibilityGrouped::class,
            LayoutVariantSchemaModel.BasicText::class,
            LayoutVariantSchemaModel.CloseButton::class,
            LayoutVariantSchemaModel.Column::class,
            LayoutVariantSchemaModel.CreativeResponse::class,
            LayoutVariantSchemaModel.DataIcon::class,
            LayoutVariantSchemaModel.DataImage::class,
            LayoutVariantSchemaModel.RichText::class,
            LayoutVariantSchemaModel.Row::class,
            LayoutVariantSchemaModel.ScrollableColumn::class,
            LayoutVariantSchemaModel.ScrollableRow::class,
            LayoutVariantSchemaModel.StaticIcon::class,
            LayoutVariantSchemaModel.StaticImage::class,
            LayoutVariantSchemaModel.StaticLink::class,
            LayoutVariantSchemaModel.ToggleButtonStateTrigger::class,
            LayoutVariantSchemaModel.When::class,
            LayoutVariantSchemaModel.ZStack::class,
        ),
        subclassSerializers = arrayOf(
            LayoutVariantSchemaModel.AccessibilityGrouped.serializer(),
            LayoutVariantSchemaModel.BasicText.serializer(),
            LayoutVariantSchemaModel.CloseButton.serializer(),
            LayoutVariantSchemaModel.Column.serializer(),
            LayoutVariantSchemaModel.CreativeResponse.serializer(),
            LayoutVariantSchemaModel.DataIcon.serializer(),
            LayoutVariantSchemaModel.DataImage.serializer(),
            LayoutVariantSchemaModel.RichText.serializer(),
            LayoutVariantSchemaModel.Row.serializer(),
            LayoutVariantSchemaModel.ScrollableColumn.serializer(),
            LayoutVariantSchemaModel.ScrollableRow.serializer(),
            LayoutVariantSchemaModel.StaticIcon.serializer(),
            LayoutVariantSchemaModel.StaticImage.serializer(),
            LayoutVariantSchemaModel.StaticLink.serializer(),
            LayoutVariantSchemaModel.ToggleButtonStateTrigger.serializer(),
            LayoutVariantSchemaModel.When.serializer(),
            LayoutVariantSchemaModel.ZStack.serializer(),
        )
    )
}
