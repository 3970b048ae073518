package com.raltetia.roktsdk

import android.content.res.Configuration
import com.raltetia.core.models.ColorMode

/** The colour mode sent with a layout request: the host's choice, else the current activity's theme. */
class DeviceConfigurationProvider(
    private val applicationStateRepository: ApplicationStateRepository,
) {
    fun getColorMode(colorMode: ColorMode?): String =
        when (colorMode) {
            ColorMode.LIGHT -> LIGHT
            ColorMode.DARK -> DARK
            else -> {
                val uiMode = applicationStateRepository.currentActivity.get()?.resources?.configuration?.uiMode ?: 0
                if (uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) DARK else LIGHT
            }
        }

    private companion object {
        const val LIGHT = "LIGHT"
        const val DARK = "DARK"
    }
}
