package app.search

/**
 * Class that describes the current state of the search system.
 */
class SearchState {
    /**
     * The current search query expression.
     */
    var query: String? = null

    /**
     * The current search parameters.
     */
    var params: Map<*, *> = HashMap<Any, Any>()

    /**
     * The current filters.
     */
    var filters: Map<*, *>? = null

    /**
     * The current sort options.
     */
    var sortOptions: Map<*, *>? = null

    /**
     * The current facets.
     */
    var facets: Map<*, *>? = null
}
