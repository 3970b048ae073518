package org.welnovan.androidclient.app.activities.browse

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Venue

class NearbyTheatersMapActivity : AppCompatActivity(), OnMapReadyCallback {

    lateinit var mapView: MapView
    lateinit var googleMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nearby_theaters_map_activity)

        mapView = findViewById<MapView>(R.id.mapView)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        val closeButton = findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setPageName("TheaterBrowseMap").setAction("Close").toMap()
            )
            finish()
        }
    }

    private fun createMarkerIcon(resId: Int): BitmapDescriptor {
        // The resource must resolve, or this throws.
        val drawable = ContextCompat.getDrawable(this, resId)!!
        // Sized from the drawable's intrinsic size. A drawable without one reports -1, and
        // createBitmap throws on that.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Stretches the drawable over the whole bitmap so the pin fills the icon.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap.uiSettings.isZoomControlsEnabled = true

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit().setPageName("TheaterBrowseMap").toMap()
        )
        googleMap.setInfoWindowAdapter(MapInfoWindowAdapter(this, map))

        // A missing extra gives an empty list, so no markers are added and the camera does not
        // move.
        val venues = intent.getParcelableArrayListExtra<Venue>("venues") ?: listOf()
        // Venues listed in ABTesting.hideVenuesList are dropped before both marker creation and
        // centering.
        var filteredVenues = venues.filterNot { ABTesting.getHideVenuesList().contains(it.venueId) }

        var firstMarker: Marker? = null
        for (venue in filteredVenues) {
            // Unsupported venues get no marker. They still count for centering, which uses
            // filteredVenues[0].
            if(venue.isSupported) {
                // Add a marker for each supported venue
                val marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(venue.latitude, venue.longitude))
                        .title(venue.name)
                        .snippet(venue.address)
                        .icon(createMarkerIcon(R.drawable.map_pin_icon))
               )
               // The listeners below read the Venue back through this tag. A marker without one
               // logs nothing and opens nothing.
               marker?.tag = venue
               // Only the first supported venue's marker is kept here.
               if (firstMarker == null) {
                   firstMarker = marker
                   marker?.showInfoWindow()
               }
            }
        }

        if (filteredVenues.isNotEmpty()) {
            // Center the map on the first venue
            val firstVenue = LatLng(filteredVenues[0].latitude, filteredVenues[0].longitude)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstVenue, 10f))
        }

        googleMap.setOnMarkerClickListener { marker: Marker ->
            marker.showInfoWindow()

            val venue = marker.tag as? Venue
            if (venue != null) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit().setPageName("TheaterBrowseMap").setAction("Theater")
                        .setVenueName(venue.name).setVenueId(venue.venueId)
                        .setEntityName(venue.name).setEntityId(venue.venueId).toMap()
                )
            }
            // Returning true consumes the click, so the map's default marker-click handling does
            // not run.
            true
        }

        googleMap.setOnInfoWindowClickListener { marker: Marker ->
            val venue = marker.tag as? Venue
            if (venue != null) {
                // openVenueDetails sends its own Theater event, so this tap logs two events.
                openVenueDetails(venue)
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit().setPageName("TheaterBrowseMap").setAction("TheaterInfo")
                        .setVenueName(venue.name).setVenueId(venue.venueId)
                        .setEntityName(venue.name).setEntityId(venue.venueId).toMap()
                )

            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    fun openVenueDetails(venue: Venue) {
        // Unlike the map-screen events, this one carries no page name.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit().setAction("Theater")
                .setVenueName(venue.name).setVenueId(venue.venueId)
                .setEntityName(venue.name).setEntityId(venue.venueId).toMap()
        )
        VenueDetailsActivity.start(this, venue)
    }
}
