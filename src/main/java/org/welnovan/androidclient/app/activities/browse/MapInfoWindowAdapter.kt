package org.welnovan.androidclient.app.activities.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.welnovan.androidclient.app.R

/**
 * Builds a title/subtitle popup for a marker and recenters the map each time one is shown.
 */
class MapInfoWindowAdapter(private val context: Context, private val map: GoogleMap) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    // Builds the popup showing the marker's title and subtitle
    override fun getInfoContents(marker: Marker): View {
        // Inflate the custom info window layout
        val view = LayoutInflater.from(context).inflate(R.layout.gmap_popup_window, null)

        // Set the custom contents of the info window
        val title = view.findViewById<TextView>(R.id.title)
        val subtitle = view.findViewById<TextView>(R.id.subtitle)

        // Markers without text still get readable placeholder lines.
        title.text = marker.title ?: "No Title"
        subtitle.text = marker.snippet ?: "No Subtitle"

        // Center the camera slightly above the marker
        animateToMarker(marker)
        return view
    }

    /**
     * The 0.001 is added to the latitude. That is about 111 m north, since one degree of latitude
     * is roughly 111 km. The marker therefore sits below center and the popup stays visible.
     */
    private fun animateToMarker(marker: Marker) {
        // Get the current position of the marker
        val markerPosition = marker.position

        // Move the camera just above the marker's position, keeping the current zoom
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
            LatLng(
                markerPosition.latitude + 0.001, // Adjust this value to raise the marker
                markerPosition.longitude // Same longitude
            ), map.cameraPosition.zoom // Current zoom level
        )
        map.animateCamera(cameraUpdate)
    }
}
