/*
 * Card styles as sealed singletons: compact, expanded or outlined, compared by identity.
 */
package layout.model

sealed interface Card2 {
    object CardCompact : Card2

    object CardExpanded : Card2

    object CardOutlined : Card2
}
