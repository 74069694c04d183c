package info;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.MapFragment;

import com.github.valmefen.cordobus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Built with a context, the info window of a stop's marker: its name and number. Built as kind 25
 * with the map tab, the listener for the last known location: it moves the map there, and the map
 * then adds the stops that came into view.
 */
public final class StopInfoAdapter implements GoogleMap.InfoWindowAdapter, OnSuccessListener<Location> {
    public final Context context;
    public final MapFragment mapFragment;

    public StopInfoAdapter(Context context) {
        this.context = context;
        this.mapFragment = null;
    }

    /**
     * The context comes from the map tab. Only this variant has a map to move.
     */
    public StopInfoAdapter(int kind, MapFragment mapFragment) {
        this.context = mapFragment.context;
        this.mapFragment = mapFragment;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, filled by getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflated with no parent, since an info window has none. It reuses the list row, so the
        // title fills the name and the snippet the number.
        View view = LayoutInflater.from(context).inflate(R.layout.lista_favoritos_item, null);
        ((TextView) view.findViewById(R.id.item_nombre)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.item_numero)).setText(marker.getSnippet());
        return view;
    }

    @Override
    public void onSuccess(Location location) {
        // No location is known yet: the map stays where it is.
        if (location != null) {
            mapFragment.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
