/*
 * Converts enum constants to strings and back, using each constant's @SerialName value when it has
 * one and its name otherwise. Both lookup maps are built once, from the values array, when the
 * serializer is created.
 */
package app.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class AnnotatedEnumSerializer<T : Enum<T>>(
    values: Array<T>,
    private val defaultValue: T,
) : KSerializer<T> {
    /**
     * values.first() throws on an empty array, so a subclass must pass at least one constant.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "${values.first()::class.qualifiedName!!}",
        PrimitiveKind.STRING,
    )

    private val serialNameByValue = values.associateWith { serialNameOf(it) }
    /**
     * If two constants share a serial name, associateBy keeps the last one for decoding.
     */
    private val valueBySerialName = values.associateBy { serialNameOf(it) }

    override fun deserialize(decoder: Decoder): T {
        // Only serial names are keys. If ACTIVE is annotated "active", decoding "ACTIVE" returns
        // defaultValue rather than ACTIVE.
        return valueBySerialName[decoder.decodeString()] ?: defaultValue
    }

    private fun serialNameOf(e: T): String {
        // The annotation sits on the enum's static field, so it is read through reflection on the
        // field named after the constant.
        return e.javaClass.getField(e.name)
            .getAnnotation(SerialName::class.java)
            ?.value ?: e.name
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(serialNameByValue.getValue(value))
    }
}
