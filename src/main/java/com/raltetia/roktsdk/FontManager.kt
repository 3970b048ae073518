/*
 * Downloads and caches the font files a layout asks for, and keeps a bundled icon font up to date.
 * downloadFonts first removes stored fonts that are no longer requested. It then fetches, in
 * parallel, every font whose cache entry is missing, older than seven days or without a file on
 * disk, skipping fonts that CoreUtils reports as installed. Per-font data sits in SharedPrefs
 * under keys made from the model's hashCode plus a suffix, and DownloadedFonts holds the set of
 * those keys. The results go into fontFamilyStore, whose params are returned. Any failure posts a
 * FONT diagnostic and sets initState to FONT_FAILED.
 */
package com.raltetia.roktsdk

import android.annotation.SuppressLint
import app.events.FontItemModel
import app.events.Event
import app.events.IconItemModel
import callbacks.EventParams
import callbacks.FontFace
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.models.InitState
import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.core.utilities.FileManager
import com.raltetia.core.utilities.parseFontStyle
import com.raltetia.core.utilities.parseFontWeight
import com.raltetia.core.utilities.SharedPrefs
import com.raltetia.core.utilities.TimeProvider2
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.FontRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.welnovan.androidclient.app.R

internal class FontManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val preferenceUtil: SharedPrefs,
    private val assetUtil: FileManager,
    private val timeProvider: TimeProvider2,
    private val roktSdkConfig: SdkConfig,
    private val fontRepository: FontRepository,
    private val fontFamilyStore: EventParams,
    private val diagnosticRepository: DiagnosticRepository
) {

    companion object {
        private const val DEFAULT_ETAG = "74e4c4b40e6ff6ad9a36e1a2881b561c"

        private const val KEY_DOWNLOADED_FONTS = "DownloadedFonts"
        private const val KEY_FONT_NAME_SUFFIX = "_name"
        private const val KEY_FONT_STYLE_SUFFIX = "_style"
        private const val KEY_FONT_TIMESTAMP_SUFFIX = "_timestamp"

        private const val ICON_URL = "https://apps.iconhost.example/icons/app-icons.otf"

        /** The icon font's address: the fixed host, or the same path on a custom environment's host. */
        internal var iconUrl = ICON_URL

        /**
         * For a Custom environment, trailing slashes are trimmed before the path is added, so a
         * url with or without a final "/" gets exactly one slash before "icons". Any other
         * environment resets the address to the fixed one.
         */
        internal fun pointIconsAt(environment: Rokt.Environment) {
            iconUrl = (environment as? Rokt.Environment.Custom)?.let { it.url.trimEnd('/') + "/icons/app-icons.otf" } ?: ICON_URL
        }
        private const val ROKT_ICONS = "rokt-icons"

        /**
         * Read by isFontCacheExpired as 7 × 86,400,000 = 604,800,000 ms.
         */
        private const val FONT_CACHE_TIME_DAYS = 7L
    }

    @SuppressLint("CheckResult")
    suspend fun downloadFonts(
        fonts: List<FontItemModel>
    ): Map<String, String> {
        // Deleting unused fonts before anything else means a stale key is already gone when the
        // merged key set is written below.
        return withContext(ioDispatcher) {
            deleteUnusedFonts(fonts)
            val successfullyDownloadedFonts = try {
                // Inside coroutineScope, one failed download cancels the other downloads and
                // rethrows here. The whole batch then counts as an empty set, not a partial one.
                coroutineScope {
                    // A font is fetched when isFontNotCachedAndNotExpired returns true and its
                    // PostScript-or-font name is not already installed.
                    val fontsNotCachedAndNotExpired = fonts.filter { font ->
                        isFontNotCachedAndNotExpired(font) && !CoreUtils.isFontInstalled(FontManagerKt.fontPostScriptNameOrFontName(font))
                    }
                    fontsNotCachedAndNotExpired.map { font ->
                        async {
                            downloadFont(font)
                        }
                    }.awaitAll().toSet()
                }
            } catch (t: Throwable) {
                invalidateAndPostDiagnostic(t)
                emptySet()
            }
            // Keys of fonts downloaded in this call are merged into the stored set, so entries for
            // fonts already cached are kept. Nothing is written once initState has left INITIALZED, for
            // example after FONT_FAILED.
            if (roktSdkConfig.initState == InitState.INITIALZED && successfullyDownloadedFonts.isNotEmpty()) {
                preferenceUtil.putStringSet(
                    KEY_DOWNLOADED_FONTS,
                    preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS) + (fonts.filter { successfullyDownloadedFonts.contains(FontManagerKt.fontPostScriptNameOrFontName(it)) }).map { getFontKey(it) }
                        .toSet()
                )
            }
            // Faces are grouped by fontName, so two requested fonts named "A" with different
            // weights become one entry "A" with two FontFace values. Every requested font is
            // reported, whether it was downloaded in this call or not.
            fontFamilyStore.onFailure(fonts.groupBy { it.fontName }.mapValues {
                it.value.map {
                    FontFace(
                        name = FontManagerKt.fontPostScriptNameOrFontName(it),
                        weight = parseFontWeight(it.fontWeight),
                        style = parseFontStyle(it.fontStyle.name),
                        variationSettings = null
                    )
                }
            })
            // Only fonts that have a PostScript name map fontName to that name. requireNotNull
            // cannot fail after this filter.
            fontFamilyStore.onUpdate(
                fonts.filter { font ->
                    font.fontPostScriptName != null
                }.associate { it.fontName to requireNotNull(it.fontPostScriptName) }
            )
            // The result is whatever fontFamilyStore.params holds after the two calls above, cast
            // without a check.
            @Suppress("UNCHECKED_CAST")
            (fontFamilyStore.params as Map<String, String>)
        }
    }
    /**
     * The key is the model's hashCode in decimal. A change to any field that hashCode uses gives a
     * new key, and the next call's deleteUnusedFonts then removes the old entry.
     */
    private fun getFontKey(font: FontItemModel) = font.hashCode().toString()

    private suspend fun invalidateAndPostDiagnostic(t: Throwable) {
        diagnosticRepository.postDiagnostics(DiagnosticErrorTypeModel.FONT, t.stackTraceToString(), SeverityModel.ERROR, null, null)
        roktSdkConfig.initState = InitState.FONT_FAILED
    }

    /**
     * Returns true when the key is missing from the stored set, when its timestamp is past the
     * cache window, or when the file is absent. The checks run in that order and stop at the first
     * true.
     */
    internal fun isFontNotCachedAndNotExpired(font: FontItemModel): Boolean {
        val fontKey = getFontKey(font)
        val downloadedFonts = preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS)
        return when {
            !downloadedFonts.contains(fontKey) -> {
                true
            }

            isFontCacheExpired(preferenceUtil.getLong("${fontKey}${KEY_FONT_TIMESTAMP_SUFFIX}")) -> {
                true
            }

            !assetUtil.fileExists(FontManagerKt.fontPostScriptNameOrFontName(font)) -> {
                true
            }

            else -> {
                false
            }
        }
    }

    private fun isFontCacheExpired(lastDownloadTimestamp: Long): Boolean {
        val now = timeProvider.now()
        // The comparison is strict, so a font exactly seven days old still counts as fresh.
        return now - lastDownloadTimestamp > TimeUnit.DAYS.toMillis(FONT_CACHE_TIME_DAYS)
    }

    /**
     * The timestamp, name and style are stored only after the write succeeds, so a failed write
     * leaves no metadata behind. The returned name is what downloadFonts later matches against.
     */
    internal suspend fun downloadFont(font: FontItemModel): String {
        val inputStream = fontRepository.downloadFont(font.fontUrl)
        if (!assetUtil.writeFile(
            FontManagerKt.fontPostScriptNameOrFontName(font),
            inputStream.byteStream()
        )
        ) {
            // This propagates through awaitAll into the catch in downloadFonts.
            throw IllegalArgumentException()
        }
        // The key set itself is not changed here. downloadFonts adds the key afterwards, and only
        // while initState is INITIALZED.
        with(getFontKey(font)) {
            preferenceUtil.putLong("${this}$KEY_FONT_TIMESTAMP_SUFFIX", timeProvider.now())
            preferenceUtil.putString(
                "${this}$KEY_FONT_NAME_SUFFIX",
                FontManagerKt.fontPostScriptNameOrFontName(font)
            )
            preferenceUtil.putString("${this}$KEY_FONT_STYLE_SUFFIX", font.fontStyle.toString())
        }
        return FontManagerKt.fontPostScriptNameOrFontName(font)
    }

    /**
     * For each stored key that matches no requested font, this deletes the file recorded under
     * _name and removes all three per-key entries. The set is read again for each removal, so each
     * write drops one key from the current set.
     */
    private fun deleteUnusedFonts(fonts: List<FontItemModel>) {
        val oldFonts = preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS)
        oldFonts.forEach { fontKey ->
            if (fonts.none { font -> fontKey == getFontKey(font) }) {
                preferenceUtil.getString("${fontKey}$KEY_FONT_NAME_SUFFIX")?.let {
                    assetUtil.deleteFile(it)
                }
                preferenceUtil.remove("${fontKey}$KEY_FONT_NAME_SUFFIX")
                preferenceUtil.remove("${fontKey}$KEY_FONT_STYLE_SUFFIX")
                preferenceUtil.remove("${fontKey}$KEY_FONT_TIMESTAMP_SUFFIX")
                preferenceUtil.putStringSet(
                    KEY_DOWNLOADED_FONTS,
                    preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS) - fontKey
                )
            }
        }
    }

    suspend fun setUpRoktIcons() {
        // Copying the bundled icons has to succeed first. If it throws, no update request is made.
        withContext(ioDispatcher) {
            try {
                copyRoktIcons()
            } catch (t: Exception) {
                invalidateAndPostDiagnostic(t)
                return@withContext
            }

            try {
                val fontIconData = updateRoktIcons()
                // Only the EventSecondary status brings a new stream and ETag. Any other status
                // leaves the file and the stored ETag unchanged.
                if (fontIconData.updatedStatus == Event.EventSecondary.INSTANCE) {
                    if (assetUtil.writeFile(
                        ROKT_ICONS,
                        requireNotNull(fontIconData.fontInputStream)
                    )
                    ) {
                        // The ETag is stored only after a successful write, so the next request
                        // sends the tag of the file that is actually on disk.
                        preferenceUtil.putString(ROKT_ICONS, requireNotNull(fontIconData.eTag))
                    } else {
                        throw IllegalArgumentException()
                    }
                }
            } catch (t: java.lang.Exception) {
                invalidateAndPostDiagnostic(t)
            }
        }
    }

    private fun copyRoktIcons() {
        // The raw resource is copied when either the file or its stored ETag is missing. The ETag
        // is then reset to the default, so the update request compares against the bundled
        // version.
        if (!assetUtil.fileExists(ROKT_ICONS) || preferenceUtil.getString(ROKT_ICONS) == null) {
            assetUtil.writeFile(ROKT_ICONS, assetUtil.openRawResource(R.font.rokt_icons))
            preferenceUtil.putString(ROKT_ICONS, DEFAULT_ETAG)
        }
    }

    private suspend fun updateRoktIcons(): IconItemModel =
        fontRepository.downloadFontData(iconUrl, getCachedETag())

    /**
     * Falls back to the default tag when nothing is stored.
     */
    private fun getCachedETag(): String =
        preferenceUtil.getString(ROKT_ICONS) ?: DEFAULT_ETAG
}
