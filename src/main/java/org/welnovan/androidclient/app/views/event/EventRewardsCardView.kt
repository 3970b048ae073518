package org.welnovan.androidclient.app.views.event

import com.google.zxing.qrcode.QRCodeWriter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import app.databinding.EventRewardsCardBinding
import loyalty.ShowtimeLoyaltyRequest
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Shows a loyalty card with a QR code for the event's showtime. It is only filled in when the
 * loyalty request returns a card number from an accepted vendor.
 */
class EventRewardsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = EventRewardsCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kept so onDetachedFromWindow can cancel it. Each loadRewards call replaces it, so only the
     * latest request is cancelled.
     */
    private var request: RewardProgramRequest? = null
    private var qrCodeSize = resources.getDimensionPixelSize(R.dimen.eventDetailsRewardQRCodeSize)
    private var smallGap = resources.getDimensionPixelSize(R.dimen.smallGap)

    /**
     * Returns null for null content or for any exception thrown while building the bitmap. The
     * caller treats null as a failure and logs it.
     */
    private fun createQrBitmap(content: String?): Bitmap? {
        try {
            if (content != null) {
                val matrix = QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize
                )

                // Convert bit matrix to bitmap
                val width = matrix.width
                val height = matrix.height
                // One ARGB value per matrix cell, stored row by row. A 300x300 matrix needs 90,000
                // ints.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (matrix.get(x, y)) {
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, qrCodeSize, 0, 0, width, height)
                return bitmap
            }
        } catch (nfe: Exception) {
            return null
        }
        return null
    }

    @SuppressLint("SetTextI18n")
    fun loadRewards(eventSummary: EventSummary) {
        request = RewardProgramRequest(context, eventSummary.showtime?.showtimeId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        request?.cancel()
        request = null
    }

    inner class RewardProgramRequest(context: Context?, showtimeId: String?) : ShowtimeLoyaltyRequest(context as? BaseActivity, showtimeId) {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(response: ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult) {
            val vendorProgram = response.vendorProgram
            // Uses the view's context rather than the request's, so results are bound only while
            // this view's activity is still alive.
            val activity = this@EventRewardsCardView.context as? BaseActivity
            // sanity check first
            if (activity != null
                && !activity.isFinishing
                && vendorProgram != null
                && !TextUtils.isEmpty(vendorProgram.cardNumber)
                && ("AMC".equals(vendorProgram.vendorId, ignoreCase = true)
                        || "REGAL".equals(vendorProgram.vendorId, ignoreCase = true)
                        || "CINEMARK".equals(vendorProgram.vendorId, ignoreCase = true))
            ) {

                // Reached only with a non-empty card number and one of three vendor ids, compared
                // case-insensitively. Otherwise the container keeps the visibility set in the
                // layout.
                binding.container.visibility = VISIBLE
                binding.viewRewardsCardNumber.text = vendorProgram.cardNumber

                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE

                // Eight values give an x and y radius for each of the four corners. All are
                // smallGap, so every corner is rounded equally.
                shape.cornerRadii = floatArrayOf(smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat(), smallGap.toFloat())
                try {
                    // parseColor throws for a null or malformed color string. The empty catch then
                    // skips the text-color change and the logo load, leaving the shape uncolored.
                    val backgroundColor = Color.parseColor(vendorProgram.rewardCardBackgroundColor)
                    shape.setColor(backgroundColor)
                    // Switches to black text only when the background is exactly opaque white.
                    // Otherwise the layout's text color stays.
                    if (backgroundColor == Color.WHITE) {
                        binding.viewRewardsCardNumber.setTextColor(Color.BLACK)
                    }
                    GlideManagers.getRequestManager(activity).load(vendorProgram.rewardCardImageUrl).into(binding.viewRewardsCardLogo)
                } catch (e: Exception) {
                }

                binding.viewRewardsCard.background = shape

                // The QR code encodes the card number itself.
                val qr = createQrBitmap(vendorProgram.cardNumber)
                if (qr != null) {
                    binding.viewRewardsCardImage.setImageBitmap(qr)
                    binding.viewRewardsCard.visibility = VISIBLE
                } else {
                    // On failure the card keeps its layout visibility and one error hit is sent.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit().setEventName("Error").setLabel("RewardsCard").toMap()
                    )
                }

                // The label mirrors the card's visibility, so the two always show or hide
                // together.
                binding.loyaltyProgramLabel.visibility = binding.viewRewardsCard.visibility
            }
        }

        /**
         * Returns true for every error without touching the view, so a failed lookup leaves the
         * card as laid out.
         */
        override fun handleError(error: BaseRequest.RequestError): Boolean {
            return true
        }
    }
}
