package com.raltetia.roktsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.raltetia.roktsdk.ui.RoktScreen

/**
 * The placeholder the host puts in its layout for an embedded placement. A plugin whose layout is
 * neither an overlay nor a bottom sheet is drawn into it; the legacy generation gets its own view.
 */
class Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val legacyWidget: WidgetLegacy by lazy { WidgetLegacy(context) }

    internal fun addView(
        isLegacy: Boolean,
        partnerDataInfo: PartnerDataInfo? = null,
        pluginId: String? = null,
    ) {
        removeAllViews()
        if (isLegacy || partnerDataInfo == null) {
            addView(legacyWidget)
        } else {
            addView(
                ComposeView(context).apply {
                    setContent {
                        RoktScreen(
                            viewName = partnerDataInfo.viewName,
                            executeId = partnerDataInfo.executeId,
                            pluginId = pluginId,
                            attributes = partnerDataInfo.attributes,
                            timeStampedViewName = partnerDataInfo.timeStampedViewName,
                            partnerAppConfigMode = partnerDataInfo.partnerAppConfigMode,
                        )
                    }
                },
            )
        }
    }

    internal fun getWidget(): WidgetLegacy = legacyWidget
}

/** The placeholder view of the legacy generation, handed to RoktLegacy. */
class WidgetLegacy @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
