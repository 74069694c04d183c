/*
 * Shows the stops on a Google map, adding markers only for stops that come into view and drawing
 * favorites with a second icon. The map is requested once the fragment's activity is created, or
 * later when the fragment becomes visible. onMapReady applies the saved map and icon preferences,
 * centers on the user or asks for location permission, and draws the first markers. Camera idle
 * events add further markers, updateFavorites recolors the existing ones, and the lifecycle
 * callbacks forward to the MapView. The marker-to-id map and favoriteIds are shared with
 * MarkerClickListener.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.valmefen.cordobus.MainActivity;
import com.github.valmefen.cordobus.R;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import info.StopInfoAdapter;

import common.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import db.DatabaseHelper;

import model.Stop;

public class MapFragment extends Fragment
    implements OnMapReadyCallback
{
    public static MapFragment instance;

    public MapView mapView;
    public GoogleMap map;
    public Context context;
    public FragmentActivity activity;
    public ArrayList stops;
    public ProgressBar progressBar;
    public String mapType;
    public String iconType;
    public ArrayList favoriteIds;
    public ArrayList markedStops;
    public ArrayList markers;
    public BitmapDescriptor markerIcons[];
    /**
     * Stays true until onActivityCreated has run, so setUserVisibleHint cannot start a load before
     * the views exist.
     */
    public boolean pendingLoad = true;
    /**
     * Maps each created Marker to its stop id, read when a marker is tapped and when icons are
     * recolored.
     */
    public HashMap markerStopIds;
    public boolean mapReady;
    public ArrayList favorites;

    public MapFragment()
    {
        mapReady = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_mapa, group, false);
    }

    /**
     * Like the other lifecycle callbacks below, this forwards the event to the MapView, which
     * needs them to run the map.
     */
    public void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // Code 0 is the request made in onMapReady; any other result, or a denial, leaves the
        // camera at the default position.
        if(requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requestLocation();
    }

    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        mapView.onSaveInstanceState(bundle);
    }

    public void onStart()
    {
        super.onStart();
        mapView.onStart();
    }

    public void onStop()
    {
        super.onStop();
        mapView.onStop();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        context = getContext();
        activity = getActivity();
        mapView = view.findViewById(R.id.mapa_general);
        mapView.onCreate(bundle);
        progressBar = view.findViewById(R.id.loading_map);
        instance = this;
    }

    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily: a map that was not started in onActivityCreated, because no stops were
        // available then, is started the first time the page is shown.
        if (!pendingLoad && !mapReady && isVisibleToUser)
            loadMapAsync();
    }

    public void loadMapAsync()
    {
        progressBar.setVisibility(View.VISIBLE);
        markedStops = new ArrayList();
        markerStopIds = new HashMap();
        markers = new ArrayList();
        mapView.getMapAsync(this);
    }

    public void addFavoriteIds(ArrayList favoriteStops)
    {
        Stop stopitem;
        // The update clause runs after the body has cast the next element, so each favorite's id
        // is appended; duplicates are kept.
        for(Iterator iterator = favoriteStops.iterator(); iterator.hasNext(); favoriteIds.add(Integer.valueOf(stopitem.id)))
            stopitem = (Stop)iterator.next();
    }

    // Adds a marker for every stop inside the visible area that has none yet
    public void showVisibleStops()
    {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        // Markers are never removed, so once every stop has one there is nothing left to add.
        if(stops.size() == markedStops.size())
            return;
        for(int i = stops.size() - 1; i >= 0; i--)
        {
            Stop stop = (Stop)stops.get(i);
            LatLng latlng = new LatLng(stop.latitude, stop.longitude);
            // Example: with 3 stops, 1 already marked and 2 unmarked ones inside the bounds, this
            // adds 2 markers and markedStops grows to 3, after which the size check above ends
            // later calls.
            if(bounds.contains(latlng) && !markedStops.contains(stop))
            {
                String description = getResources().getString(R.string.parada_descripcion, new Object[] {
                        Integer.valueOf(stop.id)
                });
                // Index 1 is the favorite icon and index 0 the normal one, in the order
                // markerIcons is built in onMapReady.
                BitmapDescriptor markericon = favoriteIds.contains(Integer.valueOf(stop.id)) ? markerIcons[1] : markerIcons[0];
                Marker marker = AppUtils.addStopMarker(map, latlng, stop.name, description, markericon);
                markerStopIds.put(marker, Integer.valueOf(stop.id));
                markedStops.add(stop);
                markers.add(marker);
            }
        }
    }

    public void onMapReady(GoogleMap map)
    {
        this.map = map;
        this.map.setInfoWindowAdapter(new StopInfoAdapter(context));
        this.map.setOnInfoWindowClickListener(new MarkerClickListener(this));
        this.map.setOnInfoWindowLongClickListener(new MarkerClickListener(this)::onInfoWindowClick);
        this.map.setOnCameraIdleListener(this::showVisibleStops);
        // This is the file name used by the default shared preferences; the two fallback values
        // apply when a key has never been saved.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        mapType = preferences.getString("tipomapas", "normal");
        AppUtils.setMapType(map, mapType);
        iconType = preferences.getString("iconosmapa", "paradas");
        AppUtils.setIconType(map, iconType);
        AppUtils.configureMap(map);
        if(ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
        {
            requestLocation();
        } else
        {
            // Default camera position until the location permission is granted
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(37.8842373D, -4.7834103D)));
            requestPermissions(new String[] {
                    "android.permission.ACCESS_FINE_LOCATION"
            }, 0);
        }
        // The icons and favoriteIds must exist before showVisibleStops runs below.
        markerIcons = new BitmapDescriptor[] {
                BitmapDescriptorFactory.fromAsset("icons/parada/marker_normal.png"),
                BitmapDescriptorFactory.fromAsset("icons/parada/marker_favorito.png")
        };
        favoriteIds = new ArrayList();
        addFavoriteIds(favorites);
        // Stops come from MainActivity when it already had them; otherwise they are read from the
        // database here.
        if(stops == null)
        {
            DatabaseHelper database = new DatabaseHelper(context);
            stops = AppUtils.loadStops(database);
            database.close();
        }
        showVisibleStops();
        progressBar.setVisibility(View.INVISIBLE);
        mapView.setVisibility(View.VISIBLE);
        // Set last, so updateFavorites ignores calls until the icons, favorite ids and marker maps
        // are all in place.
        mapReady = true;
    }

    public void requestLocation()
    {
        // Only called after the permission check or grant, which enabling the my-location layer
        // needs.
        map.setMyLocationEnabled(true);
        // The listener receives the last known location
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(activity, new StopInfoAdapter(25, this));
    }

    public void updateFavorites(ArrayList favorites)
    {
        if(!mapReady)
            return;
        // Rebuilds the id list from the given list and re-icons every existing marker; stops drawn
        // later pick up the new state through favoriteIds in showVisibleStops.
        favoriteIds.clear();
        addFavoriteIds(favorites);
        Iterator iterator = markers.iterator();
        while(iterator.hasNext())
        {
            Marker stopmarker = (Marker)iterator.next();
            stopmarker.setIcon(favoriteIds.contains(markerStopIds.get(stopmarker)) ? markerIcons[1] : markerIcons[0]);
        }

    }

    public void onLowMemory()
    {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        stops = MainActivity.stops;
        favorites = MainActivity.favoriteStops;
        // Without stops the load is left to setUserVisibleHint, which runs it once pendingLoad is
        // cleared on the next line.
        if(stops != null)
            loadMapAsync();
        pendingLoad = false;
    }


}
