/*
 * Works as a builder: load, placeholder and animate set fields and return the loader, and only
 * into starts the work, so those must be called first. into shows the placeholder and tags the
 * view with the source. It then decodes on a shared two-thread pool and posts the bitmap to the
 * main thread, where the tag check drops a result for a view that was since reused for another
 * source.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads a picture (a file path, a content or file URI, or an http(s) URL) into an ImageView off
 * the main thread, showing the placeholder meanwhile and when it fails. Without a context it only
 * shows the placeholder.
 */
open class ImageLoader(private val context: Context?) {
    private var source: String? = null
    private var placeholderRes = 0
    private var animate = true

    fun load(source: String?): ImageLoader = apply { this.source = source }

    fun placeholder(drawableRes: Int): ImageLoader = apply { placeholderRes = drawableRes }

    fun animate(animate: Boolean): ImageLoader = apply { this.animate = animate }

    fun into(view: ImageView) {
        if (placeholderRes != 0) view.setImageResource(placeholderRes)
        // Clearing the tag first makes any earlier load still running for this view drop its
        // result, even when this call returns early.
        view.tag = null
        val context = context?.applicationContext ?: return
        val source = source?.takeIf { it.isNotEmpty() } ?: return
        view.tag = source
        // Before layout the view's width is 0, so the screen width becomes the target.
        val width = view.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
        EXECUTOR.execute {
            val bitmap = try {
                decode(context, source, width)
            } catch (e: Exception) {
                Logger.logException(e, "Failed to load %s", source)
                null
            }
            MAIN.post {
                if (bitmap != null && view.tag == source) {
                    view.setImageBitmap(bitmap)
                    if (animate) {
                        view.alpha = 0f
                        view.animate().alpha(1f).setDuration(200).start()
                    }
                }
            }
        }
    }

    private fun decode(context: Context, source: String, width: Int): Bitmap? {
        fun open() = when {
            source.startsWith("http://") || source.startsWith("https://") -> URL(source).openStream()
            source.contains("://") -> context.contentResolver.openInputStream(Uri.parse(source))
            else -> java.io.FileInputStream(source)
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles while the halved width still covers the target. For a 4000 px image
        // and a 900 px target, 2000 and 1000 pass but 500 fails, so the sample is 4 and the bitmap
        // is 1000 px wide.
        while (bounds.outWidth / (sample * 2) >= width) sample *= 2
        return open()?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    }

    private companion object {
        val EXECUTOR = Executors.newFixedThreadPool(2)
        val MAIN = Handler(Looper.getMainLooper())
    }
}
