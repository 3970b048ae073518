/*
 * Shows a circular contact avatar: a dark filled disc sits behind either a circle-cropped image or
 * upper-case initials, and a blue ring is added while the view is selected. Assigning contact
 * picks the source in a fixed order: a remote URL first, then a Uri parsed from displayLabel, and
 * initials only when both are empty. The URL and Uri paths start a Glide bitmap load whose target
 * reports back through showBitmap, showInitials or clearImage. The current load target is kept in
 * imageTarget so the next contact assignment can cancel it first.
 */
package org.welnovan.androidclient.app.views.common.contacts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import app.databinding.CheckoutAvatarBinding
import java.util.Locale
import com.bumptech.glide.request.transition.Transition
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.viewhelpers.ImageHelper

class CheckoutAvatar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CheckoutAvatarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Glide target of the most recent URL or Uri load; the contact setter cancels it before
     * starting the next contact.
     */
    private var imageTarget: Target<*>? = null

    var contact: Contact? = null
        set(value) {
            field = value
            // A null contact returns early, so the current image, the initials and any load still
            // running are all left in place.
            if (value == null) {
                return
            }
            // Clearing the old target first keeps an earlier contact's slow load from later
            // replacing the new contact's avatar.
            imageTarget?.let { GlideManagers.getRequestManager(context).clear(it) }
            imageTarget = null
            if (!TextUtils.isEmpty(value.avatarUrl)) {
                setImageURL(value.avatarUrl!!)
            } else if (!TextUtils.isEmpty(value.displayLabel)) {
                setImageUri(Uri.parse(value.displayLabel!!))
            } else {
                setInitials(value.initials)
            }
        }

    /**
     * Own flag read by onDraw; setSelected writes it instead of calling the superclass.
     */
    private var selected = false

    /**
     * The ring's stroke width uses the same tinyGap dimension as selectedPadding. As a result, the
     * selected fill disc shrinks by exactly one stroke width, and the ring is drawn outside it.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(AppResources.dimen.tinyGap)
        color = ContextCompat.getColor(context, AppResources.color.blue)
    }

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, AppResources.color.darkGrey)
    }

    private val unselectedTextColor = ContextCompat.getColor(context, AppResources.color.white)

    private val hairlineWidth = resources.getDimension(AppResources.dimen.hairline)
    private val selectedPadding = resources.getDimension(AppResources.dimen.tinyGap)

    private val strokeBounds = RectF()
    private val fillBounds = RectF()

    init {
        // A FrameLayout normally skips its own onDraw; this call makes the ovals below get
        // painted.
        setWillNotDraw(false)
    }

    private fun setInitials(initials: String?) {
        binding.avatarImage.setImageBitmap(null)
        // Uses the default locale for upper-casing, and null initials leave the text empty.
        binding.initials.text = initials?.uppercase(Locale.getDefault())
        invalidate()
    }

    private fun setBitmap(bitmap: Bitmap) {
        binding.initials.text = ""
        // Any bitmap shown here, including Glide results, is passed through ImageHelper.circleCrop
        // first so it fits the round background.
        binding.avatarImage.setImageBitmap(ImageHelper.circleCrop(bitmap))
        invalidate()
    }

    fun clearImage() {
        // Only the image is removed; the initials text is left as it is.
        binding.avatarImage.setImageBitmap(null)
        invalidate()
    }

    fun showInitials() {
        // Reads the current contact, so a null contact shows no initials.
        setInitials(contact?.initials)
    }

    fun showBitmap(bitmap: Bitmap) {
        setBitmap(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Children are drawn after onDraw, so the disc and ring end up behind the image and
        // initials.
        canvas.drawOval(fillBounds, fillPaint)
        if (selected) {
            canvas.drawOval(strokeBounds, strokePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fill disc is inset by paddingTop on each side and uses width for both axes. For
        // example, a width of 48 with padding 4 gives the bounds 4,4,44,44.
        fillBounds.set(
            paddingTop.toFloat(),
            paddingTop.toFloat(),
            width.toFloat() - paddingTop,
            width.toFloat() - paddingTop
        )
        // The ring is inset only by a hairline, so it stays near the edge whatever the padding.
        strokeBounds.set(
            hairlineWidth,
            hairlineWidth,
            width.toFloat() - hairlineWidth,
            width.toFloat() - hairlineWidth
        )
    }

    fun setDrawableResource(drawableRes: Int) {
        binding.initials.text = ""
        // Unlike setImageResource, a drawable is shown as it is, with no circle crop.
        binding.avatarImage.setImageDrawable(resources.getDrawable(drawableRes, null))
        invalidate()
    }

    fun setImageResource(imageRes: Int) {
        binding.initials.text = ""
        binding.avatarImage.setImageBitmap(
            ImageHelper.circleCrop(
                BitmapFactory.decodeResource(
                    resources, imageRes
                )
            )
        )
        invalidate()
    }

    fun setImageURL(imageURL: String) {
        // The dimension is given in pixels and is requested for both width and height, and
        // centerCrop fills that square before setBitmap crops it to a circle.
        val size = resources.getDimensionPixelSize(AppResources.dimen.avatarImageSize)
        // The returned target is stored so that a later contact assignment can cancel this load.
        imageTarget = GlideManagers.getRequestManager(context).asBitmap().load(imageURL).centerCrop()
            .into(UrlImageTarget(size, this))
    }

    fun setImageUri(imageUri: Uri) {
        val size = resources.getDimensionPixelSize(AppResources.dimen.avatarImageSize)
        imageTarget = GlideManagers.getRequestManager(context).asBitmap().load(imageUri).centerCrop()
            .into(UriImageTarget(size, this))
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        binding.initials.setTextColor(if (selected) ContextCompat.getColor(context, AppResources.color.blue) else unselectedTextColor)
        // Selecting adds tinyGap padding on every side; deselecting removes it.
        val padding = if (selected) selectedPadding.toInt() else 0
        setPadding(padding, padding, padding, padding)
        // Changing padding does not call onSizeChanged, so the fill bounds are recomputed here
        // with the new padding.
        fillBounds.set(
            paddingTop.toFloat(),
            paddingTop.toFloat(),
            width.toFloat() - paddingTop,
            width.toFloat() - paddingTop
        )
        invalidate()
    }

    // Glide targets that hand each outcome of an image load back to the avatar.
    class UrlImageTarget(size: Int, private val avatar: CheckoutAvatar) :
        CustomTarget<Bitmap>(size, size) {

        /**
         * Called when Glide clears the request, for example from the contact setter; the image is
         * removed and the initials stay.
         */
        override fun onLoadCleared(drawable: Drawable?) {
            avatar.clearImage()
        }

        /**
         * A failed load falls back to the contact's initials.
         */
        override fun onLoadFailed(drawable: Drawable?) {
            avatar.showInitials()
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            avatar.showBitmap(resource)
        }
    }

    /**
     * Behaves the same as UrlImageTarget; setImageUri uses it for loads from a Uri.
     */
    class UriImageTarget(size: Int, private val avatar: CheckoutAvatar) :
        CustomTarget<Bitmap>(size, size) {

        override fun onLoadCleared(drawable: Drawable?) {
            avatar.clearImage()
        }

        override fun onLoadFailed(drawable: Drawable?) {
            avatar.showInitials()
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            avatar.showBitmap(resource)
        }
    }
}
