/*
 * Settings for GroupedModel: an Int list, viewableItems, and a SizeValue transition.
 */
package layout.model

data class GroupedSettingsModel(
    val viewableItems: List<Int>,
    val transition: SizeValue
)
