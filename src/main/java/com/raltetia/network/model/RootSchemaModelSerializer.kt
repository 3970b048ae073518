/*
 * Converts a RootSchemaModel to and from JSON text that is carried as a single string value.
 * Decoding reads that string and checks that it parses as the outer layout schema variant. It then
 * parses the same text again as the layout variant and returns that. Encoding writes the layout
 * variant back as JSON text.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object RootSchemaModelSerializer : KSerializer<RootSchemaModel<LayoutSchemaModel, LayoutDisplayPreset, LayoutSettings>> {
    private val layoutSerializer = RootSchemaModel.serializer(
        LayoutSchemaModel.serializer(),
        LayoutDisplayPreset.serializer(),
        LayoutSettings.serializer()
    )
    private val outerLayoutSerializer = RootSchemaModel.serializer(
        OuterLayoutSchemaModel.serializer(),
        LayoutDisplayPreset.serializer(),
        LayoutSettings.serializer()
    )
    /**
     * Declared as a primitive string, so the enclosing format stores the whole model as one
     * escaped JSON string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "RootSchemaModel",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): RootSchemaModel<LayoutSchemaModel, LayoutDisplayPreset, LayoutSettings> {
        val jsonString = decoder.decodeString()

        // Unknown keys are ignored, so fields missing from either schema do not stop the parse.
        val json = Json {
            ignoreUnknownKeys = true
        }
        // Parsed as the outer layout schema first; a failure there propagates to the caller.
        json.decodeFromString(outerLayoutSerializer, jsonString)
        return json.decodeFromString(layoutSerializer, jsonString)
    }

    override fun serialize(
        encoder: Encoder,
        value: RootSchemaModel<LayoutSchemaModel, LayoutDisplayPreset, LayoutSettings>
    ) {
        encoder.encodeString(Json.encodeToString(layoutSerializer, value))
    }
}
