/*
 * Robolectric tests of a stop's screen against the local estimates server, which is started on a
 * free port before each test and stopped after it. open builds ParadaActivity from the same extras
 * the app sends. loaded idles the main looper until the spinner is gone and returns the error
 * text, which is empty when estimates are listed. The tests cover the list of estimates, the three
 * error messages, and the favourite and location menu items.
 */
package com.github.valmefen.cordobus;

import static com.github.valmefen.cordobus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import common.AppUtils;

import db.DatabaseHelper;

import estimates.EstimatesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParadaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EstimatesServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityController<ParadaActivity> open(int id, String name) {
        // The extras are the stop's number and its name, under the keys the rest of the app uses.
        Intent intent = new Intent(app, ParadaActivity.class).putExtra("paradaId", id).putExtra("paradaNombre", name);
        return Robolectric.buildActivity(ParadaActivity.class, intent).setup();
    }

    /** Waits for the load to end and returns the message shown, "" when the list shows. */
    private static String loaded(ParadaActivity activity) throws InterruptedException {
        // Estimates load off the main thread; a spinner that is GONE marks the load as finished,
        // whether it worked or not.
        waitFor(() -> activity.loadingSpinner.getVisibility() == View.GONE);
        return activity.errorView.getText().toString();
    }

    @Test
    public void showsTheEstimatesOfTheStop() throws Exception {
        ParadaActivity activity = open(104, "Paseo de la Victoria").get();
        assertEquals("", loaded(activity));
        assertEquals("Parada 104", activity.getSupportActionBar().getTitle());
        assertEquals("Parada nº 104", ((TextView) activity.findViewById(R.id.parada_id_parada)).getText().toString());
        assertEquals(View.VISIBLE, activity.estimatesList.getVisibility());
        // Line 2 passes the stop 4 minutes after each of its 12-minute departures, line 3 after each 14-minute one.
        assertEquals(2, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, activity.estimatesList);
        assertEquals("Línea 2", ((TextView) row.findViewById(R.id.estimacion_linea)).getText().toString());
        assertEquals("4 min · 16 min", ((TextView) row.findViewById(R.id.estimacion_minutos)).getText().toString());
        assertEquals("6 min · 20 min", ((TextView) activity.adapter.getView(1, null, activity.estimatesList).findViewById(R.id.estimacion_minutos)).getText().toString());
    }

    @Test
    public void saysWhyThereAreNoEstimates() throws Exception {
        // Stop 114 gets an answer with no estimates, which has its own message.
        assertEquals(app.getString(R.string.sin_estimaciones), loaded(open(114, "Calle San Fernando").get()));

        // With the server down the request fails: the communication error shows and the list is
        // hidden.
        server.stop();
        ParadaActivity activity = open(104, "Paseo de la Victoria").get();
        assertEquals(app.getString(R.string.error_comunicacion), loaded(activity));
        assertEquals(View.GONE, activity.estimatesList.getVisibility());

        // The stand-in is back: the menu's refresh clears the error and loads again.
        server = TestSupport.startServer();
        // The menu's refresh runs the load again on the same activity against the new server; the
        // error clears and both lines come back.
        shadowOf(activity).clickMenuItem(R.id.refresh_boton);
        assertEquals("", loaded(activity));
        assertEquals(2, activity.estimates.size());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the no-connection message shows, checked on a newly opened
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.sin_conexion), loaded(open(104, "Paseo de la Victoria").get()));
    }

    private static Menu menu(ParadaActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_parada)).getMenu();
    }

    @Test
    public void favouriteToggleIsStoredAndSurvivesRecreation() throws Exception {
        ActivityController<ParadaActivity> controller = open(104, "Paseo de la Victoria");
        ParadaActivity activity = controller.get();
        // The menu toggle writes the favourite to the database at once, which a separate helper
        // reads back.
        menu(activity).performIdentifierAction(R.id.fav_button, 0);
        DatabaseHelper db = new DatabaseHelper(app);
        assertTrue(AppUtils.getFavoriteIds(db).contains(104));
        db.closeDatabase();

        // The recreated activity reads the favourite back, and the menu item's title turns to the
        // remove text.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFavorite);
        assertEquals(app.getString(R.string.favs_button_remove), menu(activity).findItem(R.id.fav_button).getTitle());

        menu(activity).performIdentifierAction(R.id.fav_button, 0);
        assertFalse(activity.isFavorite);
        assertEquals(app.getString(R.string.favs_button_add), menu(activity).findItem(R.id.fav_button).getTitle());
        db = new DatabaseHelper(app);
        assertFalse(AppUtils.getFavoriteIds(db).contains(104));
        db.closeDatabase();

        // The location item asks for the map with origin 2 and this stop's number.
        shadowOf(activity).clickMenuItem(R.id.loc_button);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapaActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getIntExtra("origin", -1));
        assertEquals(104, map.getIntExtra("id", -1));
    }
}
