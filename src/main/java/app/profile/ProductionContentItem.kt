/*
 * Shows a production in the profile production layout. Binding loads its cover images through
 * Glide into the poster view, center-cropped with a small placeholder poster while loading, and
 * sets the title as the root view's content description.
 */
package app.profile

import android.view.View
import android.widget.ImageView
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.catalog.Production

/**
 * A light wrapper around the Production POJO for use as display content in a ContentListAdapter.
 */
class ProductionContentItem(val production: Production) : ViewItem(R.layout.profile_production) {

    override fun bindView(rootView: View) {
        GlideManagers.getRequestManager(rootView.context)
                .load(production.coverImages)
                .placeholder(R.drawable.placeholder_poster_small)
                .centerCrop()
                .into(rootView.findViewById<ImageView>(R.id.posterImage))
        rootView.contentDescription = production.title
    }

}
