/*
 * A FrameLayout that inflates the ff_add_pass_banner layout into itself when it is constructed and
 * attaches the result as its child, with no further state or behaviour.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.welnovan.androidclient.app.R

class AddPassBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.ff_add_pass_banner,
            this,
            true
        )
    }

}
