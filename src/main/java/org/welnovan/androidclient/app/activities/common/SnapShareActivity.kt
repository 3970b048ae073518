/*
 * Shares a sticker to Snapchat through Creative Kit and falls back to a text share. onCreate reads
 * the share type and ids from intent extras. onNetworkDialogDismissed then builds the sticker
 * endpoint and a ref link, and sets up a UrlRequest whose reply passes the sticker url to
 * loadStickerImage. That method downloads the image with Glide into a per-share cache file, reads
 * its size and scales it to fit maxImageWidth. sendToSnapchat then attaches it with the ref link
 * as caption. Any failure along the way ends in onError, which tries a plain text share for the
 * two known share types and then finishes the activity.
 */
package org.welnovan.androidclient.app.activities.common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.api.SnapCreativeKitCompletionCallback
import com.snap.creativekit.api.SnapCreativeKitSendError
import java.io.File
import java.util.UUID
import json.reader.UrlRecord
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.common.ShareType
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.UrlRequest
import share.CameraAttachment
import share.ShareAttachment

/**
 * Screen that loads a share sticker and sends it to Snapchat through Creative Kit,
 * falling back to a plain text share when that fails.
 */
class SnapShareActivity : BaseActivity(), SnapCreativeKitCompletionCallback {

    /**
     * Held so that onStop can cancel a sticker request that is still pending.
     */
    private var stickerRequest: UrlRequest? = null
    /**
     * Both are set in loadStickerImage before the download starts. sendToSnapchat reads
     * snapStickerFile, so it may only run after that.
     */
    lateinit var snapFolder: File
    lateinit var snapStickerFile: File
    /**
     * Screen width minus the largeGap dimension, set in onCreate. Stickers wider than this are
     * scaled down.
     */
    var maxImageWidth = 0

    private var productId: String? = null
    private var productName: String? = null
    private var eventId: String? = null
    private var inviterId: String? = null
    private var shareLink: String? = null
    /**
     * Replaced in onCreate by the value mapped from the share type extra.
     */
    private var shareType: ShareType? = ShareType.DEFAULT

    override fun getPageInfo(): PageInfo = PageInfo("SnapShare")

    /**
     * For PRODUCTION and SHOWTIME_INVITATION, the text is a string resource filled with the
     * production name and share link. Any other type gives empty text, so no intent is sent and
     * the activity simply finishes.
     */
    private fun onError() {
        val status = when (shareType) {
            ShareType.PRODUCTION ->{
                getString(AppResources.string.share_movie_invite, productName, shareLink)
            }
            ShareType.SHOWTIME_INVITATION ->{
                getString(AppResources.string.eventShareMessage, productName, shareLink)
            }
            else -> ""
        }


        if (status.isNotEmpty()) {
            val sendIntent = Intent()
            // The intent names an explicit component, so startActivity throws when that activity
            // can't be resolved. The exception is recorded and the screen still finishes.
            sendIntent.component = ComponentName("com.snapchat.android", "com.snap.mushroom.MainActivity")
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, status)
            sendIntent.type = "text/plain"

            try {
                startActivity(sendIntent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        finish()
    }



    /**
     * Called directly from onCreate. For PRODUCTION the endpoint path is
     * movies/<productId>/sticker and the ref is the share link with ref=snapmoviesticker appended.
     * For SHOWTIME_INVITATION it is events/<eventId>/sticker, and the ref is a ViewEvent link
     * carrying eventId, inviterId and ref=snapeventsticker.
     */
    override fun onNetworkDialogDismissed() {

        val uri = Uri.Builder()
        uri.scheme("https")
        uri.authority("www.moviesite.example")

        val defaultAuthKey = ""

        var url: String? = null
        var ref: String? = null

        when(shareType ){
            ShareType.PRODUCTION -> {
                uri.appendEncodedPath("movies").appendEncodedPath(productId).appendEncodedPath("sticker")

                if (defaultAuthKey.isNotEmpty()) {
                    uri.appendQueryParameter("siteAuth", defaultAuthKey)
                }

                url = uri.build().toString()

                ref = Uri.Builder().encodedPath(shareLink).appendQueryParameter("ref", "snapmoviesticker").build().toString()

            }
            ShareType.SHOWTIME_INVITATION ->{
                // Without an event id, url stays null and the check below falls through to
                // onError.
                if (eventId != null) {
                    uri.appendEncodedPath("events").appendEncodedPath(eventId).appendEncodedPath("sticker")

                    if (defaultAuthKey.isNotEmpty()) {
                        uri.appendQueryParameter("siteAuth", defaultAuthKey)
                    }

                    url = uri.build().toString()
                    ref = Uri.Builder().scheme("https").authority("www.moviesite.example").appendPath("ViewEvent").appendQueryParameter("eventId", eventId).appendQueryParameter("inviterId", inviterId).appendQueryParameter("ref", "snapeventsticker").build().toString()

                }
            }
            else ->{
                // DEFAULT and any other type can't build a sticker url, so the text fallback runs
                // and the method stops here.
                onError()
                return
            }
        }



        if (url != null) {
            stickerRequest = object : UrlRequest(url) {
                // A reply without a url falls back to the text share.
                override fun onSuccess(snapSticker: UrlRecord) {
                    if (snapSticker.url != null)
                        loadStickerImage(snapSticker, ref)
                    else
                        onError()
                }

                // Every request error goes to the text fallback, which finishes the activity.
                override fun handleError(error: BaseRequest.RequestError): Boolean {
                    onError()

                    return true
                }
            }
        } else {
            onError()
        }
    }



    /**
     * Creative Kit reported a successful send, so only closing the screen is left.
     */
    override fun onSendSuccess() {
       finish()
    }

    override fun onSendFailed(snapCreativeKitSendError: SnapCreativeKitSendError) {
        onError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // start fade in
        overridePendingTransition(android.R.anim.fade_in, 0)
        super.onCreate(savedInstanceState)


        setContentView(AppResources.layout.snap_share_activity)


        // Any string other than the two known values maps to DEFAULT, and onNetworkDialogDismissed
        // then goes straight to onError.
        val shareRawValue = intent.getStringExtra(EXTRA_SHARE_TYPE)

        shareType = when (shareRawValue) {
            "production" ->{
                ShareType.PRODUCTION
            }
            "showtime_invitation" ->{
                ShareType.SHOWTIME_INVITATION
            }
            else -> ShareType.DEFAULT
        }



        productId = intent.getStringExtra(EXTRA_PRODUCTION_ID)
        productName = intent.getStringExtra(EXTRA_PRODUCTION_NAME)
        eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        inviterId = intent.getStringExtra(EXTRA_INVITER_ID)
        shareLink = intent.getStringExtra(EXTRA_SHARE_LINK)

        // For example, a 1080-pixel-wide screen with a 40-pixel largeGap gives 1040.
        maxImageWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(AppResources.dimen.largeGap)


        // Runs last, because it and the download callbacks read the extras and maxImageWidth set
        // above.
        onNetworkDialogDismissed()

    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen cancels a sticker request still in flight, and the reference is
        // dropped.
        stickerRequest?.cancel()
        stickerRequest = null
    }


    /**
     * Copies this file's bytes into the given file. use closes both streams even when the copy
     * throws.
     */
    fun File.copyFile(file: File) {
        inputStream().use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    private fun loadStickerImage(record: UrlRecord, caption: String?) {


        try {
            // Each share writes to a new random file name under cacheDir/snap, so earlier sticker
            // files are not overwritten.
            snapFolder = File(cacheDir, "snap")
            if (!snapFolder.exists()) {
                snapFolder.mkdirs()
            }
            snapStickerFile = File(snapFolder, UUID.randomUUID().toString())

            //pulls glide image and save it to file
            GlideManagers.getRequestManager(this).downloadOnly().load(record.url).into(object : com.bumptech.glide.request.target.CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: com.bumptech.glide.request.transition.Transition<in File>?) {
                    // The downloaded file is copied to snapStickerFile, the file that
                    // sendToSnapchat hands to Creative Kit.
                    resource.copyFile(snapStickerFile)

                    val options = BitmapFactory.Options()
                    // A bounds-only decode fills outWidth and outHeight without loading the
                    // pixels.
                    options.inJustDecodeBounds = true

                    BitmapFactory.decodeFile(resource.path, options)

                    // From here on, startOffset carries the width and endOffset the height.
                    record.endOffset = options.outHeight
                    record.startOffset = options.outWidth


                    // Only wider images are scaled, keeping the aspect ratio with integer math.
                    // For example, 2000x1000 with maxImageWidth 1040 becomes 1040 wide and
                    // 1040*1000/2000 = 520 high.
                    if (record.startOffset > maxImageWidth && record.startOffset > 0) {
                        record.startOffset = maxImageWidth
                        record.endOffset = maxImageWidth * options.outHeight / options.outWidth
                    }

                    sendToSnapchat(record, caption)
                }

                // A failed download takes the text fallback.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onError()

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    //NOP
                }
            })
        } catch (e: Exception) {
            // Errors thrown while creating the folder or starting the load are recorded and also
            // end in the text fallback.
            FirebaseCrashlytics.getInstance().recordException(e)
            onError()
        }

    }


    private fun sendToSnapchat(stickerUrl: UrlRecord, caption: String?) {

        try {
            val snapCreativeKitApi = SnapCreative.getApi(this)

            val mediaFactory = SnapCreative.getMediaFactory(this)

            val elementWrapper = mediaFactory.getSnapStickerFromFile(snapStickerFile)
            // The sticker size comes from the measured, possibly scaled, values: height from
            // endOffset and width from startOffset.
            elementWrapper.setHeight(stickerUrl.endOffset.toFloat())
            elementWrapper.setWidth(stickerUrl.startOffset.toFloat())

            // 0.5 on both axes places the sticker in the middle of the frame, unrotated.
            elementWrapper.setPosX(0.5f)
            elementWrapper.setPosY(0.5f)
            elementWrapper.setRotationDegreesClockwise(0f)

            val snapMediaAttachment: ShareAttachment = CameraAttachment()
            snapMediaAttachment.media = elementWrapper
            // The caption is the ref link built in onNetworkDialogDismissed. It is left unset when
            // that link is null.
            if (caption != null) snapMediaAttachment.caption = caption

            // This activity receives the result: onSendSuccess finishes the screen and
            // onSendFailed falls back to onError.
            snapCreativeKitApi.sendWithCompletionHandler(snapMediaAttachment, this)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            onError()
        }

    }


    companion object ShareLauncher {

        const val EXTRA_PRODUCTION_ID = "extra_production_id"
        const val EXTRA_PRODUCTION_NAME = "extra_production_name"
        const val EXTRA_EVENT_ID = "extra_event_id"
        const val EXTRA_INVITER_ID = "extra_inviter_id"
        const val EXTRA_SHARE_LINK = "extra_share_link"
        const val EXTRA_SHARE_TYPE = "extra_share_type"
    
        /**
         * The name and share link come from the event summary, not from a production.
         */
        fun launchShowtimeInvite(context: Context, summary: EventSummary) {
            val intent = createIntent(context, ShareType.SHOWTIME_INVITATION, summary = summary)


            context.startActivity(intent)
        }
    
        /**
         * Production extras are written first and event extras second, so when both are given the
         * event's name and link replace the production's. Share types other than PRODUCTION and
         * SHOWTIME_INVITATION write no share type extra, which the activity reads back as DEFAULT.
         */
        fun createIntent (context: Context, shareType: ShareType, production: Production?= null, summary: EventSummary? = null) : Intent  {
            return Intent(context,  SnapShareActivity::class.java).apply {
                production?.also{
                    putExtra(EXTRA_PRODUCTION_ID, production.productionId)
                    putExtra(EXTRA_PRODUCTION_NAME, production.title)
                    putExtra(EXTRA_SHARE_LINK, production.shareLink)
                }
            
                summary?.also { event ->
                    putExtra(EXTRA_EVENT_ID, event.eventId)
                    putExtra(EXTRA_INVITER_ID, event.organizer?.customerId)
                    putExtra(EXTRA_PRODUCTION_NAME, event.production?.title)
                    putExtra(EXTRA_SHARE_LINK, event.publicLink)
                }
            
            
                when(shareType){
                    ShareType.PRODUCTION -> {
                        putExtra(EXTRA_SHARE_TYPE, "production")
                    }
                    ShareType.SHOWTIME_INVITATION -> {
                        putExtra(EXTRA_SHARE_TYPE, "showtime_invitation")
                    }
                    else -> {
                        //no-op
                    }
                }
            
            
            }
        
        }

    }

}
