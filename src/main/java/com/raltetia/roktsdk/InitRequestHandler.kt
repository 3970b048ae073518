/*
 * Turns each init response into settings written into the shared SdkConfig and a WrappedInitModel
 * for the collector. Failures set that same SdkConfig's state to INIT_FAILED and post an error
 * diagnostic in place of an emission, so a collector receives either models or nothing.
 */
package com.raltetia.roktsdk

import app.events.WrappedInitModel
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.models.InitState
import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.InitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Runs init: fetches the configuration, applies its timeouts and feature flags, downloads the
 * fonts the host has not bundled and the icon font, and emits the font files for the legacy init.
 */
internal class InitRequestHandler(
    private val initRepository: InitRepository,
    private val diagnosticRepository: DiagnosticRepository,
    private val fontManager: FontManager,
    private val roktSdkConfig: SdkConfig,
) {
    /**
     * Nothing runs until the returned flow is collected, and each collection fetches again.
     */
    fun init(
        fontPostScriptNames: Set<String>,
        fontFilePathMap: Map<String, String>,
    ): Flow<WrappedInitModel> =
        flow {
            initRepository.initialize().collect { response ->
                roktSdkConfig.requestTimeout = response.clientTimeoutMilliseconds
                // A null session timeout leaves the current value in place, while the request
                // timeout is overwritten by every response.
                response.clientSessionTimeoutMilliseconds?.let { roktSdkConfig.sessionTimeout = it }
                roktSdkConfig.customFlags.putAll(response.featureFlags)
                roktSdkConfig.initState = InitState.INITIALZED
                // A font is skipped when its PostScript name, or its font name if that is null, is
                // in the host's set; e.g. with {"Brand-Bold"}, a font whose PostScript name is
                // Brand-Bold is not downloaded.
                val fonts = response.fonts.orEmpty().filterNot { font ->
                    (font.fontPostScriptName ?: font.fontName) in fontPostScriptNames
                }
                val downloaded = fontManager.downloadFonts(fonts)
                fontManager.setUpRoktIcons()
                emit(
                    WrappedInitModel(
                        fontFilePathMap = fontFilePathMap + downloaded,
                        fontNameToFontPostScriptNameMap =
                            response.fonts?.associate { it.fontName.orEmpty() to (it.fontPostScriptName ?: it.fontName).orEmpty() },
                    ),
                )
            }
        }.catch { error ->
            roktSdkConfig.initState = InitState.INIT_FAILED
            diagnosticRepository.postDiagnostics(
                DiagnosticErrorTypeModel.ERROR,
                CoreUtils.describeError(error),
                SeverityModel.ERROR,
                null,
                null,
            )
        }
}
