package ui.listeners;

import com.github.valmefen.cordobus.MapaActivity;

import common.AppUtils;
import common.MarkerListener;

import mapa.MapStop;

import markers.MapMarker;

public final class MapaActivityCallback implements MarkerListener {
    public final MapaActivity activity;

    public MapaActivityCallback(MapaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMarkerSelected(MapMarker marker) {
        MapaActivity mapaActivity = this.activity;
        int i = mapaActivity.origin;
        // origin 0 opens the stop behind a marker, 1 reopens the activity's own stop, and anything
        // else goes back.
        if (i == 0) {
            Integer stopId = (Integer) mapaActivity.markerStopIds.get(marker);
            if (stopId != null) {
                mapaActivity.selectedMarker = marker;
                // This needs MapStop equality to match by id. With no match, indexOf gives -1 and
                // get throws.
                MapStop stop = (MapStop) mapaActivity.stops.get(mapaActivity.stops.indexOf(new MapStop(stopId.intValue())));
                AppUtils.openParada(mapaActivity.context, stop.id, stop.name, mapaActivity.favoriteIds.contains(stop.id));
            }
        } else if (i == 1) {
            AppUtils.openParada(mapaActivity.context, mapaActivity.itemId, mapaActivity.name, mapaActivity.favorite);
        } else {
            mapaActivity.onBackPressed();
        }
    }
}
