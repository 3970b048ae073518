package layout.model

/**
 * The transition style of a layout node; a PredicatedStyleModel applies its style while its
 * predicates hold.
 */
interface TransitionProperties
