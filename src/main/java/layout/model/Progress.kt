/*
 * Progress states as sealed singletons: indeterminate, determinate, buffering or complete.
 */
package layout.model

sealed interface Progress {
    object ProgressIndeterminate : Progress

    object ProgressDeterminate : Progress

    object ProgressBuffering : Progress

    object ProgressComplete : Progress
}
