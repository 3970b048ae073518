/*
 * Abstract RecyclerView view holder that carousel holders extend; it adds nothing.
 */
package app.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class CarouselViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
