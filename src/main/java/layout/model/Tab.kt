package layout.model

/**
 * Nine tab singletons. No index or ordinal is defined, so declaration order carries no meaning.
 */
sealed interface Tab {
    object TabHome : Tab

    object TabSearch : Tab

    object TabProfile : Tab

    object TabSettings : Tab

    object TabHelp : Tab

    object TabNotifications : Tab

    object TabChat : Tab

    object TabSupport : Tab

    /**
     * Adding a tab means adding an object, which every exhaustive when over tabs must then map.
     */
    object TabArchive : Tab
}
