/*
 * Opens the detail view of the stop whose marker's info window was clicked, looking the stop up
 * through the MapFragment's marker map and stop list.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import common.AppUtils;

import java.util.ArrayList;

import model.Stop;

public final class MarkerClickListener
    implements GoogleMap.OnInfoWindowClickListener
{
    public final MapFragment mapFragment;

    public MarkerClickListener(MapFragment fragment)
    {
        mapFragment = fragment;
    }

    public void onInfoWindowClick(Marker marker)
    {
        Integer stopId = (Integer)mapFragment.markerStopIds.get(marker);
        // Markers without a stop id are ignored; the name comes from the stop in the list that
        // equals a Stop built from the id.
        if(stopId != null)
        {
            Context context = mapFragment.context;
            int id = stopId.intValue();
            ArrayList stops = mapFragment.stops;
            AppUtils.openParada(context, id, ((Stop)stops.get(stops.indexOf(new Stop(stopId.intValue())))).name, mapFragment.favoriteIds.contains(stopId));
        }
    }
}
