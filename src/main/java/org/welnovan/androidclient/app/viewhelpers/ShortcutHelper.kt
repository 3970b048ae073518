/*
 * Registers four dynamic launcher shortcuts: my tickets, news, theaters and movie search. Each
 * method builds a ShortcutInfo with a fixed id, localized labels, an icon and a rank from 1 to 4.
 * It then adds the shortcut through ShortcutManager. Every target intent uses ACTION_VIEW and
 * carries the extra shortcutlaunch=true, so the opened activity can tell it was started from a
 * shortcut. The methods are independent and can be called in any order. ShortcutManager exists
 * only from API 25, and TargetApi only silences lint, so callers must check the API level
 * themselves.
 */
package org.welnovan.androidclient.app.viewhelpers

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.browse.AtomInsiderActivity
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.activities.gateway.SearchActivity
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity

internal object ShortcutHelper {
    /**
     * Unlike the other three shortcuts, this one uses a single intent, so no HomeActivity is
     * placed beneath MyProfileActivity.
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun addMyTicketsShortcut(context: Context) {
        // getSystemService can return null when the service is unavailable, and the safe call
        // below then skips registration without an error.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val shortCut = ShortcutInfo.Builder(context, "myTickets")
                .setShortLabel(context.getString(AppResources.string.shortcut_mytickets_short_label))
                .setLongLabel(context.getString(AppResources.string.shortcut_mytickets_long_label))
                .setIcon(Icon.createWithResource(context, AppResources.drawable.ic_shortcut_myticket))
                .setRank(1)
                .setIntent(Intent(context, MyProfileActivity::class.java)
                        .setAction(Intent.ACTION_VIEW)
                        .putExtra("shortcutlaunch", true))
        // Adding again with the same id "myTickets" updates the existing dynamic shortcut, so
        // repeated calls keep a single entry.
        shortcutManager?.addDynamicShortcuts(listOf(shortCut.build()))
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun addNewsShortcut(context: Context) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val shortCut = ShortcutInfo.Builder(context, "news")
                .setShortLabel(context.getString(AppResources.string.shortcut_news_short_label))
                .setLongLabel(context.getString(AppResources.string.shortcut_news_long_label))
                .setIcon(Icon.createWithResource(context, AppResources.drawable.ic_shortcut_news))
                .setRank(2)
                .setIntents(arrayOf(
                        Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                ,
                        Intent(context, AtomInsiderActivity::class.java)
                                .setAction(Intent.ACTION_VIEW)
                                .putExtra("shortcutlaunch", true)))
        shortcutManager?.addDynamicShortcuts(listOf(shortCut.build()))
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun addTheatersShortcut(context: Context) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val shortCut = ShortcutInfo.Builder(context, "theaters")
                .setShortLabel(context.getString(AppResources.string.shortcut_theaters_short_label))
                .setLongLabel(context.getString(AppResources.string.shortcut_theaters_long_label))
                .setIcon(Icon.createWithResource(context, AppResources.drawable.ic_shortcut_theaters))
                .setRank(3)
                .setIntents(arrayOf(
                        Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                ,
                        Intent(context, NearbyTheatersActivity::class.java)
                                .setAction(Intent.ACTION_VIEW)
                                .putExtra("shortcutlaunch", true)))
        shortcutManager?.addDynamicShortcuts(listOf(shortCut.build()))
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun addSearchMoviesShortcut(context: Context) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val shortCut = ShortcutInfo.Builder(context, "searchMovies")
                .setShortLabel(context.getString(AppResources.string.shortcut_search_movies_short_label))
                .setLongLabel(context.getString(AppResources.string.shortcut_search_movies_long_label))
                .setIcon(Icon.createWithResource(context, AppResources.drawable.ic_shortcut_search))
                .setRank(4)
                .setIntents(arrayOf(
                        Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                ,
                        Intent(context, SearchActivity::class.java)
                                .setAction(Intent.ACTION_VIEW)
                                .putExtra("shortcutlaunch", true)))
        shortcutManager?.addDynamicShortcuts(listOf(shortCut.build()))
    }
}
