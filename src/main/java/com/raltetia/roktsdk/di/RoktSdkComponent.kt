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
         * @param pluginId the plugin the screen shows
         * @param executeId the execute whose state bag the screen reads
         * @param lifecycle optional lifecycle, null by default
         *
         * @return RoktSdkComponent providing access to other components
         */
        fun create(
            appProvider: AppProvider,
            partnerDataInfo: PartnerDataInfo,
            pluginId: String,
            executeId: String,
            lifecycle: Lifecycle? = null,
        ): RoktSdkComponent
    }

    /**
     * Code that only holds an SdkProvider cannot reach viewModelFactory or pluginId, because these
     * two are the only members here that are not overrides.
     */
    override fun getContext(): Context
    override fun getRoktSdkConfig(): SdkConfig

    val viewModelFactory: ViewModelFactory
    override fun getFontMap(): Map<*, *>
    override fun getFontFamilyStore(): EventParams
    /**
     * This stays non-null even though Factory.create accepts a null lifecycle, so an
     * implementation must always have some lifecycle to return.
     */
    override fun getLifecycle(): Lifecycle

    override fun getLayoutRepository(): AttributesRepository
    override fun getEventRepository(): EventRepository
    override fun getInitRepository(): InitRepository
    override fun getTimingsRepository(): TimingsRepository
    override fun getDiagnosticRepository(): DiagnosticRepository
    override fun getFontRepository(): FontRepository

    /**
     * The IO and main dispatchers are separate members, so callers choose where work runs instead
     * of relying on a default.
     */
    override fun getCoroutineIODispatcher(): CoroutineDispatcher
    override fun getCoroutineMainDispatcher(): CoroutineDispatcher
    override fun getDiagnosticScope(): CoroutineScope
    override fun getRoktCoroutineApplicationScope(): CoroutineScope
    override fun getRoktLifeCycleObserver(): ResumeRegistry
    override fun getHeader(): String
    override fun getBaseUrl(): String
    val pluginId: String
    override fun getRoktSignalViewedRepository(): SignalViewedRepository
    override fun getRoktSignalTimeOnSiteRepository(): SignalTimeOnSiteRepository
}
