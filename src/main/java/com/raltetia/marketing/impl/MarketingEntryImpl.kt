/*
 * Renders the marketing offer screen from two composable entry points: one reads the offer from a
 * navigation back-stack entry, the other takes an explicit offer id. Both read data, common and
 * plugin-id providers from composition locals and build a Dagger marketing component for that
 * offer and plugin. They then expose its view-model factory through Inject so the screen's view
 * model can be created inside that scope.
 */
package com.raltetia.marketing.impl

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.raltetia.api.MarketingEntry
import com.raltetia.core.compose.FeatureEntry
import com.raltetia.core.di.Inject
import com.raltetia.core.di.LocalCommonProvider
import com.raltetia.core.di.LocalPluginIdProvider
import com.raltetia.core.di.daggerViewModel
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.UiAction
import com.raltetia.data.api.LocalDataProvider
import com.raltetia.marketing.impl.di.DaggerMarketingComponent
import com.raltetia.marketing.impl.ui.MarketingOfferScreen
import com.raltetia.marketing.impl.ui.MarketingOfferViewModel

public class MarketingEntryImpl : MarketingEntry() {

    /**
     * Needs an arguments bundle on the back-stack entry, because a null bundle throws at the !!
     * step; a bundle without "offerId" yields 0 from getInt. Example: offerId 5 with placementId 2
     * loads offer 7.
     */
    @Composable
    override fun renderFeature(
        navController: NavController,
        features: Map<Class<out FeatureEntry>, FeatureEntry>,
        mode: PartnerAppConfigMode?,
        backStackEntry: NavBackStackEntry,
        placementId: Int,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    ) {
        val dataProvider = LocalDataProvider.current
        val commonProvider = LocalCommonProvider.current
        val pluginId = LocalPluginIdProvider.current

        // The offer shown is the navigation argument shifted by the feature's placementId.
        val offerId = backStackEntry.arguments?.getInt("offerId")!! + placementId

        // The component is given the shifted offerId, so the view model and its data use the same
        // offer that the key below names.
        Inject(
            viewModelFactory = DaggerMarketingComponent.builder().create(
                dataProvider, commonProvider, offerId, pluginId
            ).viewModelFactory
        ) {
            // With no ViewModelStoreOwner in scope, nothing is drawn and neither callback can
            // fire.
            LocalViewModelStoreOwner.current?.let {
                MarketingOfferScreen(
                    daggerViewModel<MarketingOfferViewModel>(
                        key = pluginId + offerId
                    ),
                    mode = mode,
                    onFeatureDone = { back -> onFeatureDone(back) },
                    onEvent = { event -> onEvent(event) },
                )
            }
        }
    }

    /**
     * Follows the same flow as renderFeature but uses offerId as given, with no placement shift
     * and no navigation arguments.
     */
    @Composable
    override fun renderOffers(
        offerId: Int,
        partnerAppConfigMode: PartnerAppConfigMode?,
        onFeatureDone: (Boolean) -> Unit,
        onEvent: (UiAction) -> Unit
    ) {
        val dataProvider = LocalDataProvider.current
        val commonProvider = LocalCommonProvider.current
        val pluginId = LocalPluginIdProvider.current

        Inject(
            viewModelFactory = DaggerMarketingComponent.builder().create(
                dataProvider, commonProvider, offerId, pluginId
            ).viewModelFactory
        ) {
            LocalViewModelStoreOwner.current?.let {
                MarketingOfferScreen(
                    viewModel = daggerViewModel<MarketingOfferViewModel>(
                        key = pluginId + offerId
                    ),
                    mode = partnerAppConfigMode,
                    onFeatureDone = { back -> onFeatureDone(back) },
                    onEvent = { event -> onEvent(event) }
                )
            }
        }
    }
}
