/*
 * An ad target view whose taps do nothing and whose image address is a filled card URL built from
 * the custom data's image path, sized by the filter placement height resource.
 */
package org.welnovan.androidclient.app.views.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper

class FilterTarget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdTargetView(context, attrs, defStyleAttr) {
    /**
     * Replaces the parent's click handling with an empty body, so taps on this view have no
     * effect.
     */
    override fun onClick(v: View) {
    }

    override fun getImageUrl(): String {
        return CloudinaryImageHelper.getInstance().fillCardUrl(
            customData.imagePath, 0, resources.getDimensionPixelSize(
                R.dimen.filter_placement_height
            )
        )
    }
}
