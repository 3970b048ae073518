/*
 * Picks a rating icon and spoken label for a production and shows the image only when the
 * production's rating string is one it knows.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.models.catalog.Production

class Rating @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setProduction(production: Production) {
        // Both ids come back as a pair, and -1 marks "no match"; a null rating and any unlisted
        // string (matching is exact and case-sensitive, so "pg" or "PG13" miss) both yield -1.
        val (icon, ariaLabel) = if (production.mpaaRating != null) {
            // Several keys share a label: "CANADA_NR" and "No Rating" both use ada_rating_nr, and
            // "CANADA_G" shares ada_rating_g with "G".
            when (production.mpaaRating) {
                "CANADA_NR" -> AppResources.drawable.chv_nr to AppResources.string.ada_rating_nr
                "CANADA_PG" -> AppResources.drawable.chv_pg to AppResources.string.ada_rating_pg
                "G" -> AppResources.drawable.mpaa_g to AppResources.string.ada_rating_g
                "R" -> AppResources.drawable.mpaa_r to AppResources.string.ada_rating_r
                "PG" -> AppResources.drawable.mpaa_pg to AppResources.string.ada_rating_pg
                "NC-17" -> AppResources.drawable.mpaa_nc17 to AppResources.string.ada_rating_nc_17
                "PG-13" -> AppResources.drawable.mpaa_pg13 to AppResources.string.ada_rating_pg_13
                "CANADA_13+" -> AppResources.drawable.chv_13p to AppResources.string.ada_rating_13p
                "CANADA_14A" -> AppResources.drawable.chv_14a to AppResources.string.ada_rating_14a
                "CANADA_16+" -> AppResources.drawable.chv_16p to AppResources.string.ada_rating_16p
                "CANADA_18+" -> AppResources.drawable.chv_18p to AppResources.string.ada_rating_18p
                "CANADA_18A" -> AppResources.drawable.chv_18a to AppResources.string.ada_rating_18a
                "CANADA_G" -> AppResources.drawable.chv_g to AppResources.string.ada_rating_g
                "CANADA_R" -> AppResources.drawable.chv_r to AppResources.string.ada_rating_r
                "No Rating" -> AppResources.drawable.mpaa_nr to AppResources.string.ada_rating_nr
                else -> -1 to -1
            }
        } else {
            -1 to -1
        }
        // Only the icon is tested, because every branch sets both ids together.
        if (icon == -1) {
            // GONE also drops the view from layout, so no blank space is left.
            visibility = GONE
        } else {
            setImageResource(icon)
            // The string is set as contentDescription, which accessibility services read aloud in
            // place of the image.
            contentDescription = resources.getString(ariaLabel)
            visibility = VISIBLE
        }
    }
}
