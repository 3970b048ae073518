/*
 * Reads a layout schema that arrives as a JSON string inside the outer payload and parses that
 * string into LayoutSchemaModel. The string descriptor tells the outer decoder to hand over a raw
 * string.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object NetworkLayoutSchemaSerializer : KSerializer<LayoutSchemaModel> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NetworkLayoutRootSchema", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LayoutSchemaModel {
        val layout = decoder.decodeString()
        // A lenient Json instance is built on each call, so the embedded string may use unquoted
        // keys and values.
        val json = Json { isLenient = true }
        // The layout is first decoded as a variant schema, then as the full layout model
        json.decodeFromString(LayoutVariantSchemaModel.serializer(), layout)
        return json.decodeFromString(LayoutSchemaModel.serializer(), layout)
    }

    override fun serialize(encoder: Encoder, value: LayoutSchemaModel) {
        encoder.encodeSerializableValue(LayoutSchemaModel.serializer(), value)
    }
}
