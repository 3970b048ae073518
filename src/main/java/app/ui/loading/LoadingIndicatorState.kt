package app.ui.loading

/**
 * Immutable snapshot of whether the loading indicator shows and with which colour, defaulting to
 * hidden with indicatorColor 0.
 */
data class LoadingIndicatorState(
	val showLoadingIndicator: Boolean = false,
	val indicatorColor: Int = 0,
)
