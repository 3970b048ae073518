/*
 * Wallet save button in the black style that inflates its layout into itself and switches between
 * an image and a loading spinner. Clicks go to the inner image rather than this container.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import org.welnovan.androidclient.app.R

class SaveToSamsungWalletBlackButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.save_to_samsung_wallet_black_button, this, true)
    }

    /**
     * While loading, the image is INVISIBLE rather than GONE so it keeps its space and the button
     * does not resize; this container is disabled until false restores the image.
     */
    fun setLoading(isLoading: Boolean) {
        val image = findViewById<ImageView>(R.id.buttonContent)
        val spinner = findViewById<ProgressBar>(R.id.loadingSpinner)
        if (isLoading){
            image.visibility = View.INVISIBLE
            spinner.visibility = View.VISIBLE
            this.isEnabled = false
        } else {
            image.visibility = View.VISIBLE
            spinner.visibility = View.GONE
            this.isEnabled = true
        }
    }

    /**
     * Routes the listener to the image child, so the image, not this layout, is the tap target.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        findViewById<ImageView>(R.id.buttonContent).setOnClickListener(onClickListener)
    }
}
