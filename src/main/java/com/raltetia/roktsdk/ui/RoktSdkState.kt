/*
 * Holds the navigation controller, coroutine scope, window size and breakpoint for the SDK
 * screens. The current destination is read from the observed back stack, and each of the three
 * callbacks pops the top back stack entry. rememberRoktSdkState rebuilds the holder whenever any
 * key changes.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.rememberCoroutineScope

import androidx.compose.runtime.remember

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.DpSize
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import kotlinx.coroutines.CoroutineScope

internal class RoktSdkState(
    val navController: NavHostController,
    val coroutineScope: CoroutineScope,
    val windowSize: DpSize,
    val breakpoint: Int,
) {
    /**
     * Only readable from a composable; the read subscribes to back stack changes, and it is null
     * when no entry exists.
     */
    val currentDestination: NavDestination?
        @Composable get() {
            val currentBackStackEntry by navController.currentBackStackEntryAsState()
            return currentBackStackEntry?.destination
        }

    fun onNextOffer() {
        navController.popBackStack()
    }

    fun onBackClick() {
        navController.popBackStack()
    }

    fun onOfferChanged() {
        navController.popBackStack()
    }
}

/** Keeps one state holder per window size, breakpoint and navigation controller. */
@Composable
internal fun rememberRoktSdkState(
    windowSize: DpSize,
    breakpoint: Int,
    navController: NavHostController,
): RoktSdkState {
    // Created outside remember, so a holder rebuilt after a key change still gets this
    // composition's scope.
    val coroutineScope = rememberCoroutineScope()
    return remember(windowSize, breakpoint, navController) {
        RoktSdkState(navController, coroutineScope, windowSize, breakpoint)
    }
}
