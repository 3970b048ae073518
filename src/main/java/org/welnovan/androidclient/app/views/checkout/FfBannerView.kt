/*
 * A frame that inflates the ff_add_pass_banner layout into itself when built and holds no state;
 * JvmOverloads exposes the constructors XML inflation needs.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.welnovan.androidclient.app.R

class FfBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ff_add_pass_banner, this, true)
    }
}
