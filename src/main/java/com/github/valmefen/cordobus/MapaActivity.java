/*
 * Shows stops on a map: all the stops of one line with live bus positions (origin 0), or a single
 * stop (origins 1 and 2). onCreate reads the extras and asks for the map. onMapReady loads the
 * stops, adds one marker each and centres the camera, and for a line it starts a Timer that runs
 * ConnectivityCheckTask every PERIOD. onPause cancels that timer and onResume restarts it, so
 * requests run only while the screen is in front. Each lifecycle call is also passed on to the
 * MapView.
 */
package com.github.valmefen.cordobus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import common.AppUtils;

import db.DatabaseHelper;

import info.StopInfoAdapter;

import model.Stop;

import ui.listeners.ConnectivityCheckTask;
import ui.listeners.MapaActivityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * The map screen. Origin 0 shows a line ("id" and "nombre" extras): its stops, and its buses,
 * asked for again every PERIOD milliseconds while the screen shows. Origins 1 (from the favourites)
 * and 2 (from a stop's screen) show one stop.
 */
public class MapaActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * 15000 ms, so bus positions are asked for every 15 seconds.
     */
    public static final long PERIOD = 15000;

    public Context context;
    /** The service key, the same text that the stop screen sends. */
    public String apiKey = "YOUR_CRC_TOKEN";
    public int lineCode;
    public int origin;
    public int itemId;
    public String name;
    public boolean favorite;
    /**
     * Lets onRestart find which stop the selected marker belongs to when it recolours that marker.
     */
    public final HashMap<Marker, Integer> markerStopIds = new HashMap<>();
    public Marker selectedMarker;
    public ArrayList<Stop> stops = new ArrayList<>();
    public ArrayList<Integer> favoriteIds = new ArrayList<>();
    public final ArrayList<Marker> busMarkers = new ArrayList<>();
    /**
     * Index 0 is the normal stop icon and 1 the favourite one, chosen by whether the stop's id is
     * in favoriteIds.
     */
    public BitmapDescriptor[] markerIcons;
    public MapView mapView;
    public GoogleMap map;
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_activity);
        context = getApplicationContext();
        Intent intent = getIntent();
        // With no origin extra, the screen treats itself as showing one stop.
        origin = intent.getIntExtra("origin", 2);
        itemId = intent.getIntExtra("id", -1);
        // For origin 0 the id extra is the line's id, kept here as lineCode.
        lineCode = itemId;
        name = intent.getStringExtra("nombre");
        favorite = intent.getBooleanExtra("favorita", false);

        setSupportActionBar(findViewById(R.id.toolbar_mapa));
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapView = findViewById(R.id.mapa);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.setInfoWindowAdapter(new StopInfoAdapter(context));
        map.setOnInfoWindowClickListener(new MapaActivityCallback(this));
        AppUtils.configureMap(map);
        markerIcons = new BitmapDescriptor[] {
                BitmapDescriptorFactory.fromAsset("icons/parada/marker_normal.png"),
                BitmapDescriptorFactory.fromAsset("icons/parada/marker_favorito.png")
        };
        DatabaseHelper db = new DatabaseHelper(context);
        favoriteIds = AppUtils.getFavoriteIds(db);
        if (origin == 0) {
            stops = AppUtils.loadLineStops(db, lineCode);
        } else {
            ArrayList<Stop> all = AppUtils.loadStops(db);
            // Loads every stop and keeps only the one whose id is itemId, found through Stop's
            // equals.
            stops.add(all.get(all.indexOf(new Stop(itemId))));
        }
        db.closeDatabase();
        Marker marker = null;
        for (Stop stop : stops) {
            marker = AppUtils.addStopMarker(map, new LatLng(stop.latitude, stop.longitude), stop.name,
                    getString(R.string.parada_descripcion, stop.id), markerIcons[favoriteIds.contains(stop.id) ? 1 : 0]);
            markerStopIds.put(marker, stop.id);
        }
        // Centres on the stop halfway down the list: with 7 route stops, size/2 is 3, the fourth
        // stop; with a single stop, it is that stop.
        Stop middle = stops.get(stops.size() / 2);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(middle.latitude, middle.longitude)));
        if (origin == 0) {
            startTimer();
        } else {
            // For a single stop, marker is that stop's only marker, and its info window opens at
            // once.
            marker.showInfoWindow();
        }
    }

    private void startTimer() {
        // The null check keeps onMapReady and onResume from starting two timers, and the origin
        // check limits polling to line maps. The delay of 0 makes the first request run at once.
        if (origin == 0 && timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new ConnectivityCheckTask(this), 0, PERIOD);
        }
    }

    /**
     * Removes the bus markers from the map and empties the list, so the next answer starts from
     * none.
     */
    public static void clearBusMarkers(MapaActivity activity) {
        for (Marker marker : activity.busMarkers) {
            marker.remove();
        }
        activity.busMarkers.clear();
    }

    /** Back from a stop's screen, where its favourite may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        DatabaseHelper db = new DatabaseHelper(context);
        favoriteIds = AppUtils.getFavoriteIds(db);
        db.closeDatabase();
        favorite = favoriteIds.contains(itemId);
        if (selectedMarker != null) {
            selectedMarker.setIcon(markerIcons[favoriteIds.contains(markerStopIds.get(selectedMarker)) ? 1 : 0]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Before the map is ready there is nothing to poll, and onMapReady starts the timer itself
        // on the first showing.
        if (map != null) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startTimer makes a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
