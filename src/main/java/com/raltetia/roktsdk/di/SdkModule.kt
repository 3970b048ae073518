/*
 * Supplies per-execute state to the screen graph: the state bag looked up by executeId, the event
 * callback held in that bag, and the view model factory bound as a generic assisted factory.
 */
package com.raltetia.roktsdk.di

import com.raltetia.core.di.AssistedViewModelFactory
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.ExecuteStateBag
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.ui.RoktViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class SdkModule {

    companion object {

        @Provides
        fun provideExecuteStateBag(
            applicationStateRepository: ApplicationStateRepository,
            executeId: String,
        ): ExecuteStateBag {
            // Throws if the repository holds no bag for this executeId, so the bag must be stored
            // before the graph asks for it.
            return requireNotNull(
                applicationStateRepository.getExecuteStateBag(
                    executeId = executeId,
                ),
            )
        }

        @Provides
        fun provideRoktEventCallback(
            placementStateBag: ExecuteStateBag,
        ): Rokt.RoktEventCallback = placementStateBag.roktEventCallback
    }

    @Binds
    internal abstract fun bindsRoktViewModelFactory(
        factory: RoktViewModel.Factory,
    ): AssistedViewModelFactory<*>
}
