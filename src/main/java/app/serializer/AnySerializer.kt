/*
 * Serializes untyped values (strings, booleans, Ints, Longs, Doubles, and lists or string-keyed
 * maps of these) and decodes them only from JSON. The JSON tree is passed to
 * JsonElementMapper.toAny to build the result. Encoding calls itself again for each element of a
 * list or map, so nested values are handled to any depth.
 */
package app.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

@Suppress("UNCHECKED_CAST")
object AnySerializer : KSerializer<Any> {
    /**
     * A class descriptor with no elements, used whatever the actual shape of the value.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Any")

    override fun deserialize(decoder: Decoder): Any {
        // Decoding needs the whole JSON tree, which only a JsonDecoder can supply, so any other
        // format fails here.
        val castDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by Json")
        val element = castDecoder.decodeJsonElement()
        return JsonElementMapper.toAny(element)
    }

    override fun serialize(encoder: Encoder, value: Any) {
        // Branches follow the runtime type, so a Float or Short reaches the exception. Map keys
        // are cast to String without a check, so a non-string key fails only once encoding reaches
        // it.
        when (value) {
            is String -> encoder.encodeString(value)
            is Boolean -> encoder.encodeBoolean(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is List<*> -> encoder.encodeSerializableValue(
                ListSerializer(AnySerializer),
                value as List<Any>,
            )
            is Map<*, *> -> encoder.encodeSerializableValue(
                MapSerializer(String.serializer(), AnySerializer),
                value as Map<String, Any>,
            )
            else -> throw SerializationException(
                "Unsupported type: ${value::class}",
            )
        }
    }
}
