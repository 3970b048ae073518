/*
 * Abstract marketing feature entry that fixes its route template and declares the one integer
 * offerId argument that template carries.
 */
package com.raltetia.api

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.raltetia.core.compose.FeatureEntry

abstract class MarketingEntry : FeatureEntry {

    final override val route: String = "marketing/{offerId}"

    final override val arguments: List<NamedNavArgument> = listOf(
        navArgument("offerId") { type = NavType.IntType },
    )

    /**
     * Puts placementId into the offerId slot, so 7 gives marketing/7.
     */
    fun buildRoute(placementId: Int): String = "marketing/$placementId"
}
