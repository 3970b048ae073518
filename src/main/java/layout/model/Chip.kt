/*
 * Chip roles as sealed singletons: filter, input or suggestion, compared by identity.
 */
package layout.model

sealed interface Chip {
    object ChipFilter : Chip

    object ChipInput : Chip

    object ChipSuggestion : Chip
}
