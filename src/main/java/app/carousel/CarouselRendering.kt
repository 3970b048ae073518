/*
 * Immutable set of carousel styling values: colors, a pixel margin and an avatar flag. Every color
 * defaults to Color.TRANSPARENT, the margin defaults to 0 and showAvatar defaults to true.
 */
package app.carousel

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * As a data class, a variant is made with copy(), which changes only the named values and keeps
 * the rest.
 */
data class CarouselRendering(
    @ColorInt val navigationButtonColor: Int = Color.TRANSPARENT,
    @ColorInt val navigationIconColor: Int = Color.TRANSPARENT,
    @ColorInt val systemMessageColor: Int = Color.TRANSPARENT,
    @ColorInt val textColor: Int = Color.TRANSPARENT,
    @Px val margin: Int = 0,
    @ColorInt val inboundMessageColor: Int = Color.TRANSPARENT,
    @ColorInt val actionTextColor: Int = Color.TRANSPARENT,
    @ColorInt val actionDisabledTextColor: Int = Color.TRANSPARENT,
    @ColorInt val focusedStateBorderColor: Int = Color.TRANSPARENT,
    val showAvatar: Boolean = true,
    @ColorInt val actionDisabledBackgroundColor: Int = Color.TRANSPARENT,
    @ColorInt val actionBackgroundColor: Int = Color.TRANSPARENT
)
