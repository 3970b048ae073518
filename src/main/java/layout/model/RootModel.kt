/*
 * Wraps the top-level layout together with a flag for closing on completion.
 */
package layout.model

data class RootModel(
    val layout: LayoutModel,
    val closeOnComplete: Boolean
)
