/*
 * Converts Date values to and from ISO-8601 date-time strings that carry an offset. Decoding
 * accepts any offset and reduces the value to an instant, and encoding always writes UTC. A value
 * read as 10:00 at +02:00 is therefore written back as 08:00Z: the moment is kept but the original
 * offset is not.
 */
package app.serializer

import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {
    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        val dateTimeString = decoder.decodeString()
        // A string without an offset does not match this formatter, and parse throws
        // DateTimeParseException.
        val zonedDateTime = ZonedDateTime.parse(dateTimeString, formatter)
        val instant = zonedDateTime.toInstant()
        return Date.from(instant)
    }

    override fun serialize(encoder: Encoder, value: Date) {
        val instant = value.toInstant()
        // With UTC fixed here, the formatter prints the offset as "Z".
        val zonedDateTime = ZonedDateTime.ofInstant(instant, ZoneOffset.UTC)
        val formattedString = formatter.format(zonedDateTime)
        encoder.encodeString(formattedString)
    }
}
