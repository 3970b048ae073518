/*
 * Draws a round icon as a filled circle with a border, painted in onDraw behind the inflated
 * children and sized in onSizeChanged. It shows either text or an image, and every setter that
 * fills one clears the other. setImageURL loads through Glide into a square custom target,
 * clearing the previous request first. A failed load falls back to the "?" text.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.SnackIconBinding
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import androidx.core.content.ContextCompat
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.viewhelpers.ImageHelper

/*
This is for the circular snack icons that appear on the event detail page
They can either show text (usually a count) or an image
The image can come from a resource, a drawable, a bitmap or a URL
 */
class SnackIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: SnackIconBinding
    private val strokePaint: Paint
    private val fillPaint: Paint
    private val whiteColor: Int
    private val hairlineWidth: Float
    private val tinyGap: Float
    private val borderRect: RectF
    private val fillRect: RectF
    /**
     * Last Glide request, kept so setImageURL can clear it before starting another.
     */
    private var imageTarget: Target<*>? = null

    init {
        binding = SnackIconBinding.inflate(LayoutInflater.from(context), this, true)
        // ViewGroups skip onDraw by default; without this the circle and border would never be
        // drawn.
        setWillNotDraw(false)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = resources.getDimension(R.dimen.tinyGap)
        strokePaint.color = ContextCompat.getColor(context, R.color.snackIconBorder)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ContextCompat.getColor(context, R.color.snackIconBg)
        whiteColor = ContextCompat.getColor(context, R.color.white)
        hairlineWidth = resources.getDimension(R.dimen.hairline)
        tinyGap = resources.getDimension(R.dimen.tinyGap)
        borderRect = RectF()
        fillRect = RectF()
    }

    /**
     * Used only by the Glide callback; clearing the text lets the loaded image replace a count or
     * "?".
     */
    private fun setBitmap(b: Bitmap?) {
        binding.snackText.text = ""
        binding.snackImage.setImageBitmap(ImageHelper.circleCrop(b))
        invalidate()
    }

    /**
     * Called when Glide clears the request; the text is left unchanged.
     */
    fun clearBitmap() {
        binding.snackImage.setImageBitmap(null)
    }

    /**
     * The border is drawn after the fill so it sits on top; children are drawn after onDraw, so
     * the image and text sit over both.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(fillRect, fillPaint)
        canvas.drawOval(borderRect, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fill is inset by the top padding, the border by a hairline
        fillRect[paddingTop.toFloat(), paddingTop.toFloat(), (width - paddingTop).toFloat()] =
            (width - paddingTop).toFloat()
        // Both rects use width for both axes, so the view is assumed square; width 100 with
        // paddingTop 4 and a 1px hairline gives fill 4..96 and border 1..99.
        borderRect[hairlineWidth, hairlineWidth, width - hairlineWidth] = width - hairlineWidth
    }

    /**
     * Text mode: the image is dropped and the text is upper-cased in the default locale; a null
     * count leaves the text empty.
     */
    fun setCount(count: String?) {
        binding.snackImage.setImageBitmap(null)
        binding.snackText.text =
            count?.uppercase(Locale.getDefault()) // make sure we're not displaying lowercase letters
        invalidate()
    }

    /**
     * The drawable is shown as is, without the circle crop that setImageResource applies.
     */
    fun setDrawableResource(res: Int) {
        binding.snackText.text = ""
        binding.snackImage.setImageDrawable(resources.getDrawable(res, null))
        invalidate()
    }

    /**
     * Decodes the resource to a bitmap and circle-crops it before showing.
     */
    fun setImageResource(res: Int) {
        binding.snackText.text = ""
        binding.snackImage.setImageBitmap(
            ImageHelper.circleCrop(
                BitmapFactory.decodeResource(
                    resources,
                    res
                )
            )
        )
        invalidate()
    }

    /**
     * Decodes a largeIconSize square with center crop, which setBitmap then circle-crops.
     */
    fun setImageURL(imageURL: String) {
        val targetSize = resources.getDimensionPixelSize(R.dimen.largeIconSize)
        // Clearing the earlier target cancels its load so a late result cannot overwrite this
        // URL's image; it also fires onLoadCleared, blanking the image.
        imageTarget?.let { GlideManagers.getRequestManager(context).clear(it) }
        imageTarget = GlideManagers.getRequestManager(context).asBitmap()
            .load(imageURL)
            .centerCrop()
            .into(object : CustomTarget<Bitmap>(targetSize, targetSize) {
                override fun onLoadCleared(errorDrawable: Drawable?) {
                    clearBitmap()
                }

                override fun onLoadFailed(placeholderDrawable: Drawable?) {
                    setCount("?")
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    setBitmap(resource)
                }
            })
    }
}
