/*
 * Models the forms a "When" predicate can take as a closed set that kotlinx.serialization decodes
 * polymorphically, picking the subclass from the discriminator value in each @SerialName. Every
 * variant wraps exactly one predicate model in a field named predicate.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Used for the Predicate 'When'.
 */
@Serializable
public sealed class WhenPredicate {
    /**
     * Here the bare name DarkModePredicate means this nested class, so the field type is fully
     * qualified to reach the package-level model; later variants do the same.
     */
    @Serializable
    @SerialName("DarkMode")
    public data class DarkModePredicate(val predicate: com.raltetia.network.model.DarkModePredicate) : WhenPredicate()

    @Serializable
    @SerialName("StaticBoolean")
    public data class StaticBooleanPredicate(val predicate: com.raltetia.network.model.StaticBooleanPredicate) :
        WhenPredicate()

    @Serializable
    @SerialName("StaticString")
    public data class StaticStringPredicate(val predicate: com.raltetia.network.model.StaticStringPredicate) : WhenPredicate()

    @Serializable
    @SerialName("Position")
    public data class PositionPredicate(val predicate: com.raltetia.network.model.PositionPredicate) : WhenPredicate()

    @Serializable
    @SerialName("Progression")
    public data class ProgressionPredicate(val predicate: com.raltetia.network.model.ProgressionPredicate) : WhenPredicate()

    @Serializable
    @SerialName("Breakpoint")
    public data class BreakpointPredicate(val predicate: com.raltetia.network.model.BreakpointPredicate) : WhenPredicate()

    @Serializable
    @SerialName("CreativeCopy")
    public data class CreativeCopyPredicate(val predicate: com.raltetia.network.model.CreativeCopyPredicate) : WhenPredicate()

    @Serializable
    @SerialName("CustomState")
    public data class CustomStatePredicate(val predicate: com.raltetia.network.model.CustomStatePredicate) : WhenPredicate()

    /**
     * No nested class shares this wrapped type's name, so it needs no qualification.
     */
    @Serializable
    @SerialName("DomainState")
    public data class DomainStatePredicate(val predicate: LayoutSchemaDomainStatePredicate) :
        WhenPredicate()
}
