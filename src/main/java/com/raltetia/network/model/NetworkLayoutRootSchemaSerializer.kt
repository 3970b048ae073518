/*
 * Maps NetworkLayoutRootSchema to and from NetworkLayoutRootSchemaData, which carries the same
 * layout and paths. Deserializing treats the decoder's result as JSON text and parses it with its
 * own Json instance, not the outer format.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object NetworkLayoutRootSchemaSerializer : KSerializer<NetworkLayoutRootSchema> {

    private val dataSerializer = NetworkLayoutRootSchemaData.serializer()

    /**
     * This getter builds a new descriptor each time the property is read.
     */
    override val descriptor: SerialDescriptor
        get() =
            PrimitiveSerialDescriptor(
                "NetworkLayoutRootSchema",
                PrimitiveKind.STRING
            )

    override fun serialize(encoder: Encoder, value: NetworkLayoutRootSchema) {
        encoder.e(dataSerializer, NetworkLayoutRootSchemaData(value.layout, value.paths))
    }

    override fun deserialize(decoder: Decoder): NetworkLayoutRootSchema {
        val jsonContent = decoder.n()

        // A new Json is configured on every call, so settings of the format that called this
        // serializer do not apply to the inner parse.
        val json = Json {
            c(true)
        }

        return json.decodeFromString(dataSerializer, jsonContent)
            .run { NetworkLayoutRootSchema(layout, paths) }
    }
}
