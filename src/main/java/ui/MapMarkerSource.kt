package ui

import android.content.res.Resources
import com.google.android.gms.maps.model.MarkerOptions

/** Something shown on a map as a marker, which sets the marker's position and label. */
interface MapMarkerSource {
    fun decorate(resources: Resources, markerOptions: MarkerOptions)
}
