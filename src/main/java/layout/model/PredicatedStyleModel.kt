/*
 * Pairs an ElementStyle with conditions and an order, defaulting to none and 0.
 */
package layout.model

class PredicatedStyleModel(
    val predicates: List<Condition> = emptyList(),
    val order: Int = 0,
    val style: ElementStyle,
) : TransitionProperties
