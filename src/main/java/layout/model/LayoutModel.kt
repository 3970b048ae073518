/*
 * Sealed root of layout nodes; each exposes optional breakpoints and an order.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

sealed class LayoutModel {
    abstract val breakpoints: Map<BreakPointModel, Int>?
    abstract val order: Int
}
