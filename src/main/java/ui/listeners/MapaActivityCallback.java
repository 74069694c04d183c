/*
 * Handles taps on a map marker's info window, acting on how the map activity was opened (origin).
 * Origin 0 maps the marker to a stop id, remembers the marker in selectedMarker, and opens that
 * stop with its favorite state taken from favoriteIds. Origin 1 opens the item whose itemId, name
 * and favorite flag the activity holds. Any other origin leaves the screen through onBackPressed.
 */
package ui.listeners;

import com.github.valmefen.cordobus.MapaActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import common.AppUtils;

import model.Stop;

public final class MapaActivityCallback implements GoogleMap.OnInfoWindowClickListener {
    public final MapaActivity activity;

    public MapaActivityCallback(MapaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        MapaActivity mapaActivity = this.activity;
        int origin = mapaActivity.origin;
        if (origin == 0) {
            Integer stopId = (Integer) mapaActivity.markerStopIds.get(marker);
            // Markers with no entry in markerStopIds are ignored.
            if (stopId != null) {
                mapaActivity.selectedMarker = marker;
                // This needs Stop equality to match by id. With no match, indexOf gives -1 and
                // get throws.
                Stop stop = (Stop) mapaActivity.stops.get(mapaActivity.stops.indexOf(new Stop(stopId.intValue())));
                AppUtils.openParada(mapaActivity.context, stop.id, stop.name, mapaActivity.favoriteIds.contains(stop.id));
            }
        } else if (origin == 1) {
            AppUtils.openParada(mapaActivity.context, mapaActivity.itemId, mapaActivity.name, mapaActivity.favorite);
        } else {
            mapaActivity.onBackPressed();
        }
    }
}
