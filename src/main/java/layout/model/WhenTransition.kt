/*
 * Pairs optional lists of entry and exit transition data, and either list may be null.
 */
package layout.model

data class WhenTransition(
    val inTransition: List<InTransitionData>? = null,
    val outTransition: List<OutTransitionData>? = null
)
