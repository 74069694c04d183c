/*
 * Robolectric tests of the map screens: the map tab in MainActivity, the map of one line with its
 * buses, and the map of a single stop. Markers are found by content description through
 * TestSupport.described. A tap on a marker leaves its info window as the map view's last child,
 * which tap returns. Icons are compared with the markerIcons array of the fragment or activity,
 * where index 1 is used for favourites and 0 for other stops.
 */
package com.github.valmefen.cordobus;

import static com.github.valmefen.cordobus.TestSupport.described;
import static com.github.valmefen.cordobus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.MapFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import common.AppUtils;

import estimates.EstimatesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * assertSame: the marker's image must show the very Bitmap held by the descriptor, not an
     * equal one.
     */
    private static void assertIcon(BitmapDescriptor icon, View marker) {
        assertSame(icon.bitmap, ((BitmapDrawable) ((ImageView) marker).getDrawable()).getBitmap());
    }

    /** Taps a marker and returns the info window that opens. */
    private static View tap(ViewGroup map, String stop) {
        described(map, stop).performClick();
        // Relies on the info window being added after every marker view.
        return map.getChildAt(map.getChildCount() - 1);
    }

    private MapFragment startMainActivity() {
        // setup runs the full lifecycle, after which the map fragment is read from its static
        // instance.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return MapFragment.instance;
    }

    @Test
    public void mapTabShowsTheStopsInViewAndOpensThemFromTheirInfoWindows() {
        AppUtils.setFavorite(101, app, true);
        MapFragment map = startMainActivity();
        assertIcon(map.markerIcons[1], described(map.mapView, "Avenida del Gran Capitán"));
        assertIcon(map.markerIcons[0], described(map.mapView, "Plaza de Colón"));
        // Only stops inside the first camera view have marker views, and Avenida del Corregidor
        // lies outside it.
        assertNull(described(map.mapView, "Avenida del Corregidor"));

        // The info window shows the stop's number, and clicking the window opens that stop.
        View window = tap(map.mapView, "Plaza de Colón");
        assertEquals("Parada nº 103", ((TextView) window.findViewById(R.id.item_numero)).getText().toString());
        window.performClick();
        assertEquals(103, nextStarted(ParadaActivity.class).getIntExtra("paradaId", -1));
        // A long click on the window also opens the stop, here with the favourite flag set.
        tap(map.mapView, "Avenida del Gran Capitán").performLongClick();
        assertTrue(nextStarted(ParadaActivity.class).getBooleanExtra("favorita", false));

        // Moving the camera and idling adds marker views for the stops that come into view.
        map.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(37.8700, -4.7950)));
        idle();
        assertNotNull(described(map.mapView, "Avenida del Corregidor"));
    }

    @Test
    public void lastLocationMovesTheCameraAndAddsTheStopsThere() {
        // Permission is granted and a GPS fix is simulated before start, so the map opens over
        // that fix: Campo de la Verdad is in view and Plaza de Colón is not.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.8720);
        location.setLongitude(-4.7780);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        MapFragment map = startMainActivity();
        assertTrue(map.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(37.8720, -4.7780)));
        assertNotNull(described(map.mapView, "Campo de la Verdad"));
        assertNull(described(map.mapView, "Plaza de Colón"));
    }

    @Test
    public void lineMapShowsItsStopsAndBusesUntilTheServiceFails() throws Exception {
        // TestSupport pins the server's clock at 10:00, so the bus positions are the same on every
        // run.
        EstimatesServer server = TestSupport.startServer();
        // showLinea records a start for MapaActivity, which the next line replays.
        AppUtils.showLinea(app, 2, "Medina Azahara - Avenida de Barcelona");
        ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class, nextStarted(MapaActivity.class)).setup();
        MapaActivity activity = controller.get();
        idle();
        assertEquals(7, activity.markerStopIds.size());
        // At 10:00 one bus of line 2 leaves its first stop and another reaches its last.
        waitFor(() -> activity.busMarkers.size() == 2);
        assertEquals(new LatLng(37.8920, -4.7700), activity.busMarkers.get(1).getPosition());

        server.stop();
        // With the server stopped, a pause and resume fetches again, and the failure leaves no bus
        // markers.
        controller.pause().resume();
        waitFor(activity.busMarkers::isEmpty);

        // Tapping the marker opens its info window, and clicking the window opens the stop.
        tap(activity.mapView, "Plaza de Colón").performClick();
        assertEquals(103, nextStarted(ParadaActivity.class).getIntExtra("paradaId", -1));
        // Back from the stop's screen, where it became a favourite.
        AppUtils.setFavorite(103, app, true);
        // On the return trip through stop and restart, the marker is redrawn with the favourite
        // icon.
        controller.pause().stop().restart().resume();
        assertIcon(activity.markerIcons[1], described(activity.mapView, "Plaza de Colón"));
        controller.pause();
    }

    @Test
    public void oneStopMapOpensTheStopOrGoesBack() {
        // Origin 1 is what the favourites list sends.
        AppUtils.openLocation(app, 1, 108, "Puerta de Almodóvar", false);
        MapaActivity fromFavourites = Robolectric.buildActivity(MapaActivity.class, nextStarted(MapaActivity.class)).setup().get();
        idle();
        // No tap is made here: the map view's last child after setup is clicked and opens stop
        // 108, so the window is shown from the start.
        fromFavourites.mapView.getChildAt(fromFavourites.mapView.getChildCount() - 1).performClick();
        assertEquals(108, nextStarted(ParadaActivity.class).getIntExtra("paradaId", -1));

        // From origin 2, the stop's own screen, clicking the window finishes the map instead of
        // opening the stop again.
        AppUtils.openLocation(app, 2, 108, "Puerta de Almodóvar", false);
        MapaActivity fromStop = Robolectric.buildActivity(MapaActivity.class, nextStarted(MapaActivity.class)).setup().get();
        idle();
        tap(fromStop.mapView, "Puerta de Almodóvar").performClick();
        assertTrue(fromStop.isFinishing());
    }
}
