package layout.model

/**
 * Placement singletons compared by identity.
 */
sealed interface Tooltip {
    object TooltipAbove : Tooltip

    object TooltipBelow : Tooltip

    object TooltipStart : Tooltip
}
