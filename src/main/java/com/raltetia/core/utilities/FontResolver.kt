/*
 * Resolves a family name to a Compose FontFamily by trying, in turn, partner typefaces, bundled
 * asset paths, per-family face lists and files in the private folder, with a fallback file name as
 * the last step. The partner, face-list and fallback maps arrive through the EventParams callbacks
 * and are consulted only once they are set. Non-partner results are cached per family, and
 * failures are reported through onEventSent as UiException actions rather than thrown.
 */
package com.raltetia.core.utilities

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import callbacks.EventParams
import callbacks.FontFace
import com.raltetia.core.ui.UiAction
import java.lang.ref.WeakReference

internal class FontResolver(
    private val fontFilePathMap: Map<String, String>
) : EventParams {
    /**
     * Keyed by family name only, so the weight and style of the first call that fills an entry
     * decide what later calls get.
     */
    private val loadedFonts = mutableMapOf<String, FontFamily?>()

    /**
     * These are weak references: once a typeface is collected, lookups for that family report an
     * error and yield null.
     */
    var partnerTypefaces: Map<String, WeakReference<Typeface>> = mapOf()
        private set
    /**
     * Maps a family name to an alternate file name in the private folder; loadTypefaceFile uses it
     * when the family's own file fails.
     */
    private var fallbackFonts: Map<String, String> = mapOf()
    var familyFonts: Map<String, List<FontFace>> = mapOf()
        private set

    // EventParams declares raw maps: each callback receives the typed map its name stands for.
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(typefaces: Map<*, *>) {
        this.partnerTypefaces = typefaces as Map<String, WeakReference<Typeface>>
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(fonts: Map<*, *>) {
        this.familyFonts = fonts as Map<String, List<FontFace>>
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUpdate(fallbacks: Map<*, *>) {
        this.fallbackFonts = fallbacks as Map<String, String>
    }

    override fun getParams(): Map<String, String> {
        return this.fallbackFonts
    }

    fun resolveTypeface(
        family: String,
        context: Context,
        resolver: FontFamily.Resolver,
        weight: FontWeight?,
        style: FontStyle?,
        onEventSent: (UiAction) -> Unit
    ): FontFamily? {
        // Partner-provided typefaces take precedence
        if (partnerTypefaces.containsKey(family)) {
            val myTypeface = partnerTypefaces[family]
            // A partner entry ends the search even when its typeface is gone. These results are
            // not cached, so each call checks the reference again.
            val result = myTypeface?.get()?.let {
                FontFamily(it)
            } ?: run {
                onEventSent(UiAction.UiException(Throwable("Could not get partner typeface")))
                null
            }
            return result
        }
        // Else we're dealing with a custom font
        if (loadedFonts.containsKey(family)) return loadedFonts[family]
        if (fontFilePathMap.containsKey(family)) {
            try {
                // The asset path skips applyFontVariation. On failure nothing is cached, so a
                // later call tries the asset again.
                val nativeTypeface = FontFamily(
                    Typeface.createFromAsset(context.assets, fontFilePathMap.getOrDefault(family, ""))
                )
                loadedFonts[family] = nativeTypeface
            } catch (e: Exception) {
                onEventSent(UiAction.UiException(e))
                return null
            }
        } else {
            var rawFamily: FontFamily? = null
            if (familyFonts.containsKey(family)) {
                try {
                    val fonts = familyFonts[family]?.map {
                        // When the face name is listed in fontFilePathMap, the name itself serves
                        // as the asset path. Otherwise it names a file in the private folder.
                        if (fontFilePathMap.containsKey(it.name)) {
                            Font(
                                it.name,
                                context.assets,
                                it.weight,
                                it.style
                            )
                        } else {
                            Font(
                                context.getFilePrivate(it.name),
                                it.weight,
                                it.style
                            )
                        }
                    } ?: emptyList()
                    rawFamily = FontFamily(fonts)
                } catch (e: Exception) {
                    // Any failure while building the faces falls back to treating the family name
                    // as a private file.
                    rawFamily = loadTypefaceFile(context, family, onEventSent)
                }
            } else {
                rawFamily = loadTypefaceFile(context, family, onEventSent)
            }
            // The result is cached even when null, so a family that failed here returns null on
            // later calls without a retry.
            loadedFonts[family] = applyFontVariation(
                resolver,
                rawFamily,
                weight,
                style,
                onEventSent
            )
        }
        return loadedFonts[family]
    }

    private fun applyFontVariation(
        resolver: FontFamily.Resolver,
        fontFamily: FontFamily?,
        weight: FontWeight?,
        style: FontStyle?,
        onEventSent: (UiAction) -> Unit
    ): FontFamily? {
        // The resolved result is discarded; resolving serves as a check that the family loads for
        // the requested weight and style, with missing values defaulting to Normal. A failure
        // becomes an event and null.
        return try {
            resolver.resolve(
                fontFamily,
                weight ?: FontWeight.Normal,
                style ?: FontStyle.Normal
            )
            fontFamily
        } catch (e: Exception) {
            onEventSent(UiAction.UiException(e))
            null
        }
    }

    private fun loadTypefaceFile(
        context: Context,
        family: String,
        onEventSent: (UiAction) -> Unit
    ): FontFamily? {
        var rawFamily: FontFamily? = null
        try {
            val typeface = Typeface.createFromFile(context.getFilePrivate(family))
            rawFamily = FontFamily(typeface)
        } catch (e: Exception) {
            // Example: family "Brand" has no file, but a fallback maps "Brand" to "brand2.ttf", so
            // files/brand2.ttf is loaded. Without a fallback entry, the first error is reported
            // and null is returned.
            if (getParams().containsKey(family)) {
                val fileName = requireNotNull(getParams()[family])
                try {
                    val typeface = Typeface.createFromFile(context.getFilePrivate(fileName))
                    rawFamily = FontFamily(typeface)
                } catch (e: Exception) { // Still doesn't exist
                    onEventSent(UiAction.UiException(e))
                }
            } else {
                onEventSent(UiAction.UiException(e))
            }
        }
        return rawFamily
    }
}
