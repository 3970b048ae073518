/*
 * Builds localized share messages that embed a link for an event, an event summary, a production
 * or a trailer, and hands each one to startShareChooser. Each public method first reads the link
 * or ids it needs from its nullable input. When those are missing it records a Throwable with
 * Crashlytics and shows no share sheet. startShareChooser sends the text as a plain-text
 * ACTION_SEND through the system chooser. It also gives the chooser a broadcast to
 * AtomShareReceiver, tagged with the share type, so the receiver hears which target the user
 * picked.
 */
package org.welnovan.androidclient.app.viewhelpers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.common.SnapShareActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.common.ShareType
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.receivers.AtomShareReceiver
import utils.PackageHelper

object ShareHelper {
    /**
     * Reports whether the package with the id below is installed, leaving the lookup to
     * PackageHelper with this context's package manager.
     */
    @JvmStatic
    fun isSnapchatInstalled(context: Context): Boolean {
        return PackageHelper.isPackageInstalled(context.packageManager, "com.snapchat.android")
    }

    @JvmStatic
    fun shareMelreRix(context: Context, event: MelreRix?) {
        // A null event, a null source or a null url all leave url null, so each of these cases
        // ends in the Crashlytics branch below.
        val url = event?.source?.url

        // The let block ends with startShareChooser's Unit result, which is non-null, so the elvis
        // branch runs only when url itself is null.
        url?.let {
            val message = context.resources.getString(AppResources.string.atom_event_share_event_message, it)
            startShareChooser(context, ShareType.ATOM_EVENT, message)
        } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing event public share link"))
    }

    @JvmStatic
    fun shareEventSummary(context: Context, eventSummary: EventSummary?, orgId: String?) {
        eventSummary?.let {
            val builder = Uri.Builder()
                    .scheme("https")
                    .authority("www.movietickets.example")
                    .appendPath("ViewEvent")
                    .appendQueryParameter("eventId", eventSummary.eventId)
                    .appendQueryParameter("inviterId", eventSummary.organizer?.customerId)
            // ref is added only for a non-blank orgId: orgId "abc" adds ref=abc after eventId and
            // inviterId, while null, "" or "  " add nothing.
            if (!orgId.isNullOrBlank()) {
                builder.appendQueryParameter("ref", orgId)
            }
            val message = context.resources.getString(
                AppResources.string.eventShareMessage,
                eventSummary.production.title,
                builder.build().toString()
            )
            startShareChooser(
                    context,
                    ShareType.SHOWTIME_INVITATION,
                    message,
                    SnapShareActivity.ShareLauncher.createIntent(context, ShareType.SHOWTIME_INVITATION, null, eventSummary)
            )
        } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing event public share link"))
    }

    @JvmStatic
    fun shareProduction(context: Context, production: Production?) {
        // A null production reaches the outer branch, whose message reads "Missing share link:
        // null:null" because both safe calls give null; a production without shareLink is logged
        // with its id and title by the inner branch.
        production?.let { productionPassed ->
            val url = productionPassed.shareLink
            url?.let {
                // Appends ref=movieshare to the production's own link and keeps its path and
                // query, so a link ending /p/42 becomes /p/42?ref=movieshare.
                val shareUri = Uri.parse(url).buildUpon().appendQueryParameter("ref", "movieshare").toString()
                // The analytics hit goes out before the chooser opens, so it counts the attempt
                // whether or not the user then picks a target.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("ShareMovie")
                        .setProductionName(productionPassed.title)
                        .setProductionId(productionPassed.productionId).toMap())

                val message = context.resources.getString(AppResources.string.share_movie_invite, productionPassed.title, shareUri)
                startShareChooser(
                        context,
                        ShareType.PRODUCTION,
                        message,
                        SnapShareActivity.ShareLauncher.createIntent(context, ShareType.PRODUCTION, production, null)
                )
            } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing share link: ${productionPassed.productionId}:${productionPassed.title}"))
        } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing share link: ${production?.productionId}:${production?.title}"))
    }

    @JvmStatic
    fun shareTrailer(context: Context, trailerId: String, production: Production?) {
        production?.let { productionPassed ->
            val url = productionPassed.shareLink
            url?.let {
                // Extends the share link with a media segment plus playVideo and ref, so /p/42
                // with trailerId t1 becomes /p/42/media?playVideo=t1&ref=videoshare.
                val uri = Uri.parse(url).buildUpon().appendPath("media")
                        .appendQueryParameter("playVideo", trailerId)
                        .appendQueryParameter("ref", "videoshare")
                val shareUri = uri.toString()
                val message = context.resources.getString(AppResources.string.share_movie_trailer_invite, productionPassed.title, shareUri)
                startShareChooser(context, ShareType.TRAILER_VIDEO, message)
            } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing share link: ${productionPassed.productionId}:${productionPassed.title}"))
        } ?: FirebaseCrashlytics.getInstance().recordException(Throwable("Missing share link: ${production?.productionId}:${production?.title}"))

    }

    fun startShareChooser(context: Context, type: ShareType, text: String, postShare: Intent? = null) {
        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                setType("text/plain")
                putExtra(Intent.EXTRA_TEXT, text)
            }
            val intent = Intent(context, AtomShareReceiver::class.java)
            // Each of the four listed share types maps to a fixed tag; any other type sends the
            // broadcast with no extra_share_type.
            when (type) {
                ShareType.TRAILER_VIDEO -> intent.putExtra("extra_share_type", "video")
                ShareType.PRODUCTION -> intent.putExtra("extra_share_type", "production")
                ShareType.SHOWTIME_INVITATION -> intent.putExtra("extra_share_type", "showtime")
                ShareType.ATOM_EVENT -> intent.putExtra("extra_share_type", "event")
                else -> {}
            }
            // Request code 2 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
            // whose extras are replaced, so the tag the receiver gets matches the latest call.
            val pendingIntent: PendingIntent =
                    PendingIntent.getBroadcast(context, 2, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            val chooserIntent =
                    Intent.createChooser(shareIntent, context.resources.getString(AppResources.string.share_sheet_title), pendingIntent.intentSender)
            // Any Exception from building or launching the chooser is reported to Crashlytics and
            // not rethrown to the caller.
            context.startActivity(chooserIntent)
        } catch (ex: Exception) {
            // ActivityNotFoundException could happen.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
