package listitems

import com.google.android.gms.maps.model.LatLngBounds
import ui.MapMarkerSource

/**
 * What the events map shows: the area to zoom to (null keeps the current one) and a marker for
 * each event in it.
 */
class AtomEventMapData(val bounds: LatLngBounds?, val markerSources: List<MapMarkerSource>)
