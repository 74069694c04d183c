/*
 * Robolectric tests of AppUtils' database reads. Favourites that are set and cleared must show up
 * both in the favourite ids and in each loaded stop's flag. The shipped lines, and the stops of
 * one line, must load in route order.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import lineas.LineaItem;

import model.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesSetAndClearedAreWhatTheLoadsReport() {
        AppUtils.setFavorite(103, app, true);
        AppUtils.setFavorite(108, app, true);
        // Clearing 103 after setting it leaves only 108 among the favourite ids.
        AppUtils.setFavorite(103, app, false);
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(List.of(108), AppUtils.getFavoriteIds(db));
        ArrayList<Stop> stops = AppUtils.loadStops(db);
        db.closeDatabase();
        assertEquals(14, stops.size());
        // Stop.equals compares numbers only, so indexOf with a bare Stop(108) finds the loaded
        // stop.
        Stop stop = stops.get(stops.indexOf(new Stop(108)));
        assertTrue(stop.favorite);
        assertEquals("Puerta de Almodóvar", stop.name);
        // A delta of 0: the stored longitude must come back exactly.
        assertEquals(-4.7840, stop.longitude, 0);
        assertFalse(stops.get(stops.indexOf(new Stop(103))).favorite);
    }

    @Test
    public void shippedLinesLoadWithTheirStopsInRouteOrder() {
        DatabaseHelper db = new DatabaseHelper(app);
        ArrayList<LineaItem> lines = AppUtils.loadLines(db);
        ArrayList<Stop> route = AppUtils.loadLineStops(db, 3);
        db.closeDatabase();
        assertEquals(3, lines.size());
        assertEquals("Corregidor - Plaza de Colón", lines.get(2).name);
        int[] ids = route.stream().mapToInt(stop -> stop.id).toArray();
        assertEquals(List.of(109, 110, 104, 108, 106, 103), java.util.Arrays.stream(ids).boxed().toList());
    }
}
