/*
 * Screen states as sealed singletons, from loading, error and empty through content, refreshing,
 * paused, stopped and dismissed; each is one object, so code tests them with is or ==.
 */
package layout.model

sealed interface ScreenState {
    object ScreenStateLoading : ScreenState

    object ScreenStateError : ScreenState

    object ScreenStateEmpty : ScreenState

    object ScreenStateContent : ScreenState

    object ScreenStateIdle : ScreenState

    object ScreenStateRefreshing : ScreenState

    object ScreenStatePaused : ScreenState

    object ScreenStateStopped : ScreenState

    /**
     * Dismissed is distinct from Stopped.
     */
    object ScreenStateDismissed : ScreenState
}
