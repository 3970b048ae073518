/*
 * Defines how a feature plugs into Compose navigation: each entry supplies a route, typed
 * arguments and optional deep links, and registers itself on a NavGraphBuilder as a composable
 * destination. One helper renders the feature once at placement 0, and the other stacks it in a
 * Column once per viewable offer. Both pass the shared feature map, config mode and callbacks on
 * to renderFeature, which implementers provide along with renderOffers.
 */
package com.raltetia.core.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.UiAction

interface FeatureEntry {
    val route: String
    val arguments: List<NamedNavArgument>
    /**
     * Defaults to no deep links, so the destination is reached only by its route unless an
     * implementer overrides this.
     */
    val deepLinks: List<NavDeepLink>
        get() = emptyList()

    fun NavGraphBuilder.addOffersDestination(
        navController: NavController,
        features: Map<Class<out FeatureEntry>, FeatureEntry>,
        partnerAppConfigMode: PartnerAppConfigMode?,
        viewableOffers: Int,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    ) {
        // The this@FeatureEntry qualifier makes route, arguments and deepLinks come from this
        // entry rather than from the NavGraphBuilder receiver.
        composable(
            route = this@FeatureEntry.route,
            arguments = this@FeatureEntry.arguments,
            deepLinks = this@FeatureEntry.deepLinks
        ) { backStackEntry ->
            Column {
                (0..<viewableOffers).forEach {
                    // The index becomes the placementId: with 3 offers the feature renders three
                    // times with 0, 1 and 2, and with zero or fewer nothing renders.
                    renderFeature(navController, features, partnerAppConfigMode, backStackEntry, it, onFeatureDone, onEvent)
                }
            }
        }
    }

    fun NavGraphBuilder.addFeatureDestination(
        navController: NavController,
        features: Map<Class<out FeatureEntry>, FeatureEntry>,
        partnerAppConfigMode: PartnerAppConfigMode?,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    ) {
        composable(
            route = this@FeatureEntry.route,
            arguments = this@FeatureEntry.arguments,
            deepLinks = this@FeatureEntry.deepLinks
        ) { backStackEntry ->
            renderFeature(navController, features, partnerAppConfigMode, backStackEntry, 0, onFeatureDone, onEvent)
        }
    }

    @Composable
    fun renderOffers(
        offerId: Int,
        partnerAppConfigMode: PartnerAppConfigMode?,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    )

    @Composable
    fun renderFeature(
        navController: NavController,
        features: Map<Class<out FeatureEntry>, FeatureEntry>,
        mode: PartnerAppConfigMode?,
        backStackEntry: NavBackStackEntry,
        placementId: Int,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    )
}
