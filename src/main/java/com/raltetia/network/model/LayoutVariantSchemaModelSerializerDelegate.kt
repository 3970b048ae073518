package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * SealedClassSerializer is marked internal API in kotlinx.serialization, so this opt-in is
 * required to construct it.
 */
@OptIn(InternalSerializationApi::class)
object LayoutVariantSchemaModelSerializerDelegate : () -> KSerializer<LayoutVariantSchemaModel> {
    /**
     * Every call builds a new serializer instance. Decoding picks the subtype by the discriminator
     * value, matched against each subclass serializer's serial name.
     */
    override fun invoke(): KSerializer<LayoutVariantSchemaModel> = SealedClassSerializer(
        serialName = "com.raltetia.network.model.LayoutVariantSchemaModel",
        baseClass = LayoutVariantSchemaModel::class,
        subclasses = arrayOf(
            LayoutVariantSchemaModel.AccessibilityGroupedModel::class,
            LayoutVariantSchemaModel.BasicTextModel::class,
            LayoutVariantSchemaModel.CloseButtonModel::class,
            LayoutVariantSchemaModel.ColumnModel::class,
            LayoutVariantSchemaModel.CreativeResponseModel::class,
            LayoutVariantSchemaModel.DataIconModel::class,
            LayoutVariantSchemaModel.DataImageModel::class,
            LayoutVariantSchemaModel.RichTextModel::class,
            LayoutVariantSchemaModel.RowModel::class,
            LayoutVariantSchemaModel.ScrollableColumnModel::class,
            LayoutVariantSchemaModel.ScrollableRowModel::class,
            LayoutVariantSchemaModel.StaticIconModel::class,
            LayoutVariantSchemaModel.StaticImageModel::class,
            LayoutVariantSchemaModel.StaticLinkModel::class,
            LayoutVariantSchemaModel.ToggleButtonStateTriggerModel::class,
            LayoutVariantSchemaModel.WhenModel::class,
            LayoutVariantSchemaModel.ZStackModel::class,
        ),
        subclassSerializers = arrayOf(
            LayoutVariantSchemaModel.AccessibilityGroupedModel.AccessibilityGroupedSerializer,
            LayoutVariantSchemaModel.BasicTextModel.BasicTextSerializer,
            LayoutVariantSchemaModel.CloseButtonModel.CloseButtonSerializer,
            LayoutVariantSchemaModel.ColumnModel.ColumnSerializer,
            LayoutVariantSchemaModel.CreativeResponseModel.CreativeResponseSerializer,
            LayoutVariantSchemaModel.DataIconModel.DataIconSerializer,
            LayoutVariantSchemaModel.DataImageModel.DataImageSerializer,
            LayoutVariantSchemaModel.RichTextModel.RichTextSerializer,
            LayoutVariantSchemaModel.RowModel.RowSerializer,
            LayoutVariantSchemaModel.ScrollableColumnModel.ScrollableColumnSerializer,
            LayoutVariantSchemaModel.ScrollableRowModel.ScrollableRowSerializer,
            LayoutVariantSchemaModel.StaticIconModel.StaticIconSerializer,
            LayoutVariantSchemaModel.StaticImageModel.StaticImageSerializer,
            LayoutVariantSchemaModel.StaticLinkModel.StaticLinkSerializer,
            LayoutVariantSchemaModel.ToggleButtonStateTriggerModel.ToggleButtonStateTriggerSerializer,
            LayoutVariantSchemaModel.WhenModel.WhenSerializer,
            LayoutVariantSchemaModel.ZStackModel.ZStackSerializer,
        )
    )
}
