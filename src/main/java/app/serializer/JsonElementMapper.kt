/*
 * Maps a JSON tree recursively. Arrays become lists, and objects become maps of the mapped values.
 * Primitives are tried in turn as string, boolean, whole number and then floating number.
 */
package app.serializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** Turns a JSON value into the plain Kotlin values that AnySerializer writes back: String, Boolean, Long, Double, List, Map. */
object JsonElementMapper {
    /**
     * A JSON null anywhere in the tree, even inside an array or object, makes the whole conversion
     * throw.
     */
    fun toAny(element: JsonElement): Any = when (element) {
        is JsonNull -> throw SerializationException("null is not a value")
        is JsonPrimitive -> when {
            // The order of checks matters: a quoted "true" stays a String, 3 becomes a Long, and
            // 3.5 fails longOrNull and falls through to Double.
            element.isString -> element.content
            element.booleanOrNull != null -> element.booleanOrNull!!
            element.longOrNull != null -> element.longOrNull!!
            else -> element.doubleOrNull ?: throw SerializationException("Not a number: " + element.content)
        }
        is JsonArray -> element.map { toAny(it) }
        is JsonObject -> element.mapValues { toAny(it.value) }
    }
}
