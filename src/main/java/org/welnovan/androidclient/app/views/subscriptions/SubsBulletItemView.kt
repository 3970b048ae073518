package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.subs_bullet_item.view.bulletSymbol
import kotlinx.android.synthetic.main.subs_bullet_item.view.bulletText

import org.welnovan.androidclient.app.R

class SubsBulletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun bindBullet(description: String, color: Int? = null, textSize: Float? = null) {
        bulletText.text = description
        color?.let {
            // color is a color resource id, not an ARGB value; null keeps the layout's colors.
            bulletSymbol.setTextColor(ContextCompat.getColor(context, it))
            bulletText.setTextColor(ContextCompat.getColor(context, it))
        }
        textSize?.let {
            // Sizes are in sp, so they follow the user's font scale.
            bulletSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            bulletText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
    }

    init {
        // Attaches the layout to this view so bulletText and bulletSymbol resolve.
        inflate(context, R.layout.subs_bullet_item, this)
    }
}
