package com.raltetia.marketing.impl

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.n_2
import com.raltetia.api.MarketingEntry
import com.raltetia.core.compose.FeatureEntry
import com.raltetia.core.di.Inject
import com.raltetia.core.di.LocalCommonProvider
import com.raltetia.core.di.LocalPluginIdProvider
import com.raltetia.core.di.getViewModelFactory
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.UiAction
import com.raltetia.data.api.LocalDataProvider
import com.raltetia.marketing.impl.di.DaggerMarketingComponent
import com.raltetia.marketing.impl.ui.MarketingOfferScreen
import com.raltetia.marketing.impl.ui.MarketingOfferViewModel

public class MarketingEntryImpl : MarketingEntry() {

    @Composable
    override fun renderFeature(
        navController: n_2,
        features: Map<Class<out FeatureEntry>, FeatureEntry>,
        partnerAppConfigMode: PartnerAppConfigMode?,
        backStackEntry: NavBackStackEntry,
        position: Int,
        onFeatureDone: (Boolean) -> Unit,
        onEventSent: (UiAction) -> Unit,
    ) {
        val dataProvider = LocalDataProvider.current
        val commonProvider = LocalCommonProvider.current
        val pluginId = LocalPluginIdProvider.current

        // The offer shown is the navigation argument shifted by the feature's position.
        val offerId = backStackEntry.arguments?.getInt("offerId")!! + position

        // The component is rebuilt on every recomposition from the providers and offerId; the
        // content runs inside Inject so the view model below is created from this component's
        // factory.
        Inject(
            di = DaggerMarketingComponent.builder().create(
                dataProvider, commonProvider, offerId, pluginId
            ).viewModelFactory
        ) {
            // Nothing is rendered without a ViewModelStoreOwner, since viewModel() needs one to
            // hold the view model.
            LocalViewModelStoreOwner.current?.let {
                MarketingOfferScreen(
                    daggerViewModel<MarketingOfferViewModel>(
                        key = pluginId + offerId
                    ),
                    mode = partnerAppConfigMode,
                    onGestureControl = { back -> onFeatureDone(back) },
                    onEventSent = { event -> onEventSent(event) },
                )
            }
        }
    }

    @Composable
    override fun renderOffers(
        offerId: Int,
        partnerAppConfigMode: PartnerAppConfigMode?,
        onFeatureDone: (Boolean) -> Unit,
        onEventSent: (UiAction) -> Unit
    ) {
        val dataProvider = LocalDataProvider.current
        val commonProvider = LocalCommonProvider.current
        val pluginId = LocalPluginIdProvider.current

        // Unlike renderFeature, offerId is used as given, with no position shift.
        Inject(
            di = DaggerMarketingComponent.builder().create(
                dataProvider, commonProvider, offerId, pluginId
            ).viewModelFactory
        ) {
            LocalViewModelStoreOwner.current?.let {
                MarketingOfferScreen(
                    viewModel = daggerViewModel<MarketingOfferViewModel>(
                        key = pluginId + offerId
                    ),
                    mode = partnerAppConfigMode,
                    onGestureControl = { back -> onFeatureDone(back) },
                    onEventSent = { onEventSent(it) }
                )
            }
        }
    }
}

// Creates the view model through the injected factory, handing it a SavedStateHandle.
@Composable
internal inline fun <reified VM : ViewModel> daggerViewModel(
    key: String? = null,
): VM {
    val factory = getViewModelFactory()
    // The initializer runs only when no view model exists yet under this key; later calls return
    // the stored one.
    return viewModel(
        key = key,
        initializer = {
            factory.create(VM::class.java, createSavedStateHandle())
        }
    )
}
