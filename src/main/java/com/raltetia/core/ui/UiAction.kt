package com.raltetia.core.ui

/**
 * Sealed, so every action is declared in this package and module, and an exhaustive when over
 * UiAction needs no else branch; adding an action makes each such when fail to compile until it
 * handles the new case. Actions without a payload are singleton objects, while the rest are data
 * classes, so two actions with equal fields compare equal. Defaults keep callers short:
 * viewableItems is 1 when omitted, and moveToNextOffer and incrementOffer are false, so an action
 * built without them carries no request to advance. NavigateToNextOffers and
 * NavigateToPreviousOffers take a nullable breakpointIndex with no default, so each caller must
 * pass it, even as null.
 */
sealed interface UiAction {
    /**
     * Action triggered on the first offer load
     * [viewableItems] is the number of items visible in the viewport
     */
    data class FirstOfferLoaded(val viewableItems: Int = 1) : UiAction

    /**
     * Action triggered when an offer is rendered and displayed to the user
     * [viewableItems] is the number of items visible in the viewport
     */
    data class NextOfferLoaded(val offerId: Int, val viewableItems: Int = 1) : UiAction

    /**
     * Action triggered when an offer is progressed and the next offer is loaded
     * [viewableItems] is the number of items visible in the viewport
     */
    data class NextOfferProgressed(val offerId: Int, val viewableItems: Int = 1) : UiAction

    /**
     * Action triggered when a button option in the currently visible offer is selected
     */
    data class ResponseButtonSelected(
        val response: ButtonResponse,
        val linkTarget: LinkTarget,
        val moveToNextOffer: Boolean = false
    ) : UiAction

    /** Action triggered when there are no offers loaded after a FirstOfferLoaded Action */
    object EmptyOffers : UiAction

    /**
     * Action triggered when all offers have been loaded to indicate there are no more responses
     */
    object OffersExhausted : UiAction

    /**
     * Hides the offers
     * */
    object HideOffers : UiAction

    /**
     * Action triggered when there is an issue with an individual offer's bounding box configuration
     * */
    data class BoundingBoxWarning(val type: BoundingBoxWarningType) : UiAction

    /**
     * Action triggered when a custom tab is opened.
     */
    object CustomTabOpened : UiAction

    /**
     * Action triggered by an active offer when the visibility of the overall plugin changes
     * [offerId] is the public identifier of the offer triggering the action
     * [visible] indicates if the entire plugin is currently visible to the user
     */
    data class OfferVisibilityChanged(val offerId: Int, val visible: Boolean) : UiAction

    /**
     * Action triggered when a custom tab is closed.
     * [moveToNextOffer] tells whether to move to the next offer
     */
    data class CustomTabClosed(val moveToNextOffer: Boolean = false) : UiAction

    /**
     * Action triggered on an exception from the UI
     */
    data class UiException(val throwable: Throwable) : UiAction

    /**
     * Action triggered when a URL fails to open
     */
    data class UrlError(
        val throwable: Throwable,
        val moveToNextOffer: Boolean = false,
        val incrementOffer: Boolean = false
    ) : UiAction

    /**
     * Action triggered when a URL is opened successfully
     */
    data class UrlOpenedSuccessfully(val moveToNextOffer: Boolean = false) : UiAction

    /**
     * Action triggered on a URL link selection
     */
    data class UrlSelection(val url: String, val linkTarget: LinkTarget, val moveToNextOffer: Boolean = false) : UiAction

    /**
     * Action triggered when the offer is dismissed
     */
    object OfferDismissed : UiAction

    /**
     * Action triggered when the user presses back on the device
     */
    object GoBack : UiAction

    /**
     * Action triggered when the user clicks on the next button
     */
    data class NavigateToNextOffers(
        val breakpointIndex: Int?,
        val offerId: Int? = null
    ) : UiAction

    /**
     * Load the layout experience data
     */
    data class LoadLayoutExperience(val currentLocation: String, val isDarkModeEnabled: Boolean) : UiAction

    /**
     * Load saved layout experience data
     */
    data class LoadSavedLayout(val isDarkModeEnabled: Boolean) : UiAction

    /**
     * Reload the current layout experience
     */
    object ReloadLayout : UiAction

    /**
     * Action triggered when the user clicks on the back button
     */
    data class NavigateToPreviousOffers(val breakpointIndex: Int?) : UiAction

    /**
     * Set a custom state value when requested by a layout-engine action
     */
    data class SetCustomState(val key: String, val value: Int) : UiAction

    /**
     * Process captured attributes
     */
    data class CaptureAttributes(val attributes: Map<String, String>) : UiAction
}
