/*
 * Models a serializable choice among six predicate kinds, each subclass wrapping one predicate
 * object. kotlinx.serialization records which subclass was encoded by its SerialName value, and
 * decoding uses that name to pick the variant.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, every variant is known at compile time, so a when over it can be
 * exhaustive and the serializer picks up all subclasses without a manual module.
 */
@Serializable
sealed class OuterLayoutWhenPredicate {
    /**
     * These SerialName strings are the identifiers written into the data, so renaming one breaks
     * decoding of anything encoded under the old name.
     */
    @Serializable
    @SerialName("CustomState")
    data class CustomState(
        val predicate: CustomStatePredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    @SerialName("Breakpoint")
    data class Breakpoint(
        val predicate: BreakpointPredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    @SerialName("Progression")
    data class Progression(
        val predicate: ProgressionPredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    @SerialName("DarkMode")
    data class DarkMode(
        val predicate: DarkModePredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    @SerialName("StaticString")
    data class StaticString(
        val predicate: StaticStringPredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    @SerialName("StaticBoolean")
    data class StaticBoolean(
        val predicate: StaticBooleanPredicate
    ) : OuterLayoutWhenPredicate()
}
