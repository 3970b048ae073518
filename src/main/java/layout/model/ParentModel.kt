/*
 * Sealed LayoutModel branch for nodes that hold child layout models.
 */
package layout.model

sealed class ParentModel : LayoutModel() {
    abstract val children: List<LayoutModel>
}
