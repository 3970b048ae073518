/*
 * Row that shows a bullet symbol beside a description, inflated from a layout when constructed;
 * bindBullet sets the text and can recolor and resize both text views together.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import android.widget.TextView

import org.welnovan.androidclient.app.R

class SubsBulletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Color is a resource id resolved through the context; a null color or size leaves the
     * layout's own values in place.
     */
    fun bindBullet(description: String, color: Int? = null, textSize: Float? = null) {
        val bulletText = findViewById<TextView>(R.id.bulletText)
        val bulletSymbol = findViewById<TextView>(R.id.bulletSymbol)
        bulletText.text = description
        color?.let {
            bulletSymbol.setTextColor(ContextCompat.getColor(context, it))
            bulletText.setTextColor(ContextCompat.getColor(context, it))
        }
        textSize?.let {
            // Sizes are in scaled pixels, so a value such as 14f follows the user's font scale.
            bulletSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            bulletText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
    }

    init {
        inflate(context, R.layout.subs_bullet_item, this)
    }
}
