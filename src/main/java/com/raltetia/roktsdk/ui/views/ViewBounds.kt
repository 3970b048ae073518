package com.raltetia.roktsdk.ui.views

import android.graphics.Rect
import android.view.View

/** Part of the view lies outside the visible area of the window. */
internal fun View.isViewCutOff(): Boolean {
    val visible = Rect()
    return getGlobalVisibleRect(visible) && (visible.width() < width || visible.height() < height)
}

/** The view and its parents are shown, it is not fully transparent, and some of it is on screen. */
internal fun View.isEffectivelyVisible(): Boolean =
    isShown && alpha > 0f && getGlobalVisibleRect(Rect())

/** The view was laid out with no width or no height. */
internal fun View.isLayoutMisSized(): Boolean = width == 0 || height == 0
