package com.raltetia.roktsdk.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import callbacks.EventParams
import callbacks.ResumeRegistry
import com.raltetia.core.di.ViewModelFactory
import com.raltetia.core.models.SdkConfig
import com.raltetia.data.api.AttributesRepository
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.EventRepository
import com.raltetia.data.api.FontRepository
import com.raltetia.data.api.InitRepository
import com.raltetia.data.api.SignalTimeOnSiteRepository
import com.raltetia.data.api.SignalViewedRepository
import com.raltetia.data.api.TimingsRepository
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.di.application.AppProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Main component providing access to the SDK dependency graph.
 */
interface RoktSdkComponent : SdkProvider {

    /**
     * Factory to create the component
     */
    interface Factory {
        /**
         * Function to create the component
         *
         * @param appProvider app provider
         * @param partnerDataInfo caller partner info
         * @param baseUrl backend api url
         * @param header header for API calls
         * @param lifecycle optional lifecycle, null by default
         *
         * @return RoktSdkComponent providing access to other components
         */
        fun create(
            appProvider: AppProvider,
            partnerDataInfo: PartnerDataInfo,
            baseUrl: String,
            header: String,
            lifecycle: Lifecycle? = null,
        ): RoktSdkComponent
    }

    /**
     * Code that only holds an SdkProvider cannot reach viewModelFactory or pluginId, because these
     * two are the only members here that are not overrides.
     */
    override val context: Context
    override val roktSdkConfig: SdkConfig

    val viewModelFactory: ViewModelFactory
    override val fontMap: Map<String, String>
    override val fontFamilyStore: EventParams
    /**
     * This stays non-null even though Factory.create accepts a null lifecycle, so an
     * implementation must always have some lifecycle to return.
     */
    override val lifecycle: Lifecycle

    override val layoutRepository: AttributesRepository
    override val eventRepository: EventRepository
    override val initRepository: InitRepository
    override val timingsRepository: TimingsRepository
    override val diagnosticRepository: DiagnosticRepository
    override val fontRepository: FontRepository

    /**
     * The IO and main dispatchers are separate members, so callers choose where work runs instead
     * of relying on a default.
     */
    override val coroutineIODispatcher: CoroutineDispatcher
    override val coroutineMainDispatcher: CoroutineDispatcher
    override val diagnosticScope: CoroutineScope
    override val roktCoroutineApplicationScope: CoroutineScope
    override val roktLifeCycleObserver: ResumeRegistry
    override val header: String
    override val baseUrl: String
    val pluginId: String
    override val roktSignalViewedRepository: SignalViewedRepository
    override val roktSignalTimeOnSiteRepository: SignalTimeOnSiteRepository
}
