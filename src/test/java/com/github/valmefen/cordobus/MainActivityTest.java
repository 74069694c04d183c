/*
 * Robolectric tests of the main screen against the data shipped with the app: its three tabs, the
 * favourites list, the lines list and the search dialog. Each test drives views by hand and then
 * checks which activity the app asked to start and with which extras. start() runs the activity's
 * full setup and then idles the main looper so posted work has finished. Favourites are written
 * with AppUtils.setFavorite before the activity is built, so that its first load already sees
 * them.
 */
package com.github.valmefen.cordobus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.FavoritesFragment;
import app.ui.MapFragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import common.AppUtils;

import db.DatabaseHelper;

import dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, for work the activity posts rather than doing
     * inside setup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Consumes the next recorded start request, so calls must follow the order in which the app
     * started screens.
     */
    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheTabsWithTheShippedData() {
        // Set before start so the favourites tab finds stop 101 on its first load.
        AppUtils.setFavorite(101, app, true);
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.pestanas);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Líneas", tabs.getTabAt(2).getText());
        // There are more stops than markers, because the map adds markers only for the stops
        // inside its first view.
        assertEquals(14, MainActivity.stops.size());
        assertEquals(11, MapFragment.instance.markers.size());
        // One favourite gives one row, and the error view stays INVISIBLE rather than GONE.
        assertEquals(1, FavoritesFragment.instance.listView.getCount());
        assertEquals(View.INVISIBLE, FavoritesFragment.instance.errorView.getVisibility());

        // Position 0 is the only favourite, stop 101, so the extras carry its number and the
        // favourite flag.
        FavoritesFragment.instance.listView.performItemClick(null, 0, 0);
        Intent stop = nextStarted(ParadaActivity.class);
        assertEquals(101, stop.getIntExtra("paradaId", -1));
        assertTrue(stop.getBooleanExtra("favorita", false));
    }

    @Test
    public void aLineOpensWithItsStopsAndItsMap() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.paginas)).setCurrentItem(2);
        // Idle so the page change and its fragment settle before the list is looked up.
        idle();
        ListView lines = activity.findViewById(R.id.lista_lineas);
        assertEquals(3, lines.getCount());
        lines.performItemClick(null, 1, 1);

        // The recorded Intent is replayed into LineaActivity, as the system would do.
        LineaActivity linea = Robolectric.buildActivity(LineaActivity.class, nextStarted(LineaActivity.class)).setup().get();
        idle();
        assertEquals("Medina Azahara - Avenida de Barcelona", linea.getSupportActionBar().getTitle());
        assertEquals(107, linea.paradas.get(0).id);
        assertEquals(111, linea.paradas.get(6).id);
        ListView list = linea.findViewById(R.id.lista_paradas);
        // Row 2 of the route is stop 104.
        list.performItemClick(null, 2, 2);
        assertEquals(104, nextStarted(ParadaActivity.class).getIntExtra("paradaId", -1));

        ExtendedFloatingActionButton fab = linea.findViewById(R.id.boton_mapa);
        fab.performClick();
        Intent map = nextStarted(MapaActivity.class);
        // Origin 0 is what the line screen sends, with the line number as the id.
        assertEquals(0, map.getIntExtra("origin", -1));
        assertEquals(2, map.getIntExtra("id", -1));

        // Scrolling away from the top shrinks the floating button and scrolling back extends it;
        // each change shows only after idling.
        list.setSelection(5);
        idle();
        assertFalse(fab.isExtended());
        list.setSelection(0);
        idle();
        assertTrue(fab.isExtended());
    }

    @Test
    public void searchOpensAStopOrSaysWhyNot() {
        MainActivity activity = start();
        ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.buscar_boton, 0);
        // The search menu item opens a MessageDialog, fetched as the newest dialog.
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // Searching with an empty field shows a message and keeps the dialog open.
        dialog.findViewById(R.id.dialog_buscar).performClick();
        assertEquals(app.getString(R.string.buscar_vacio), dialog.message.getText().toString());
        dialog.input.setText("999");
        dialog.findViewById(R.id.dialog_buscar).performClick();
        // An unknown number gets a message naming it, and the dialog stays open for another try.
        assertEquals("No hay ninguna parada con el número 999", dialog.message.getText().toString());
        assertTrue(dialog.isShowing());

        dialog.input.setText("104");
        // The keyboard's search action works like the button: a known stop closes the dialog and
        // opens that stop with its name.
        dialog.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(dialog.isShowing());
        Intent stop = nextStarted(ParadaActivity.class);
        assertEquals(104, stop.getIntExtra("paradaId", -1));
        assertEquals("Paseo de la Victoria", stop.getStringExtra("paradaNombre"));

        // A new dialog, so that cancel is checked on one that has not searched.
        dialog = new MessageDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.dialog_cancelar).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favouritesFollowTheContextMenuAndOtherScreens() {
        // Stop 103 is a favourite before start, so the map's favourite ids include it.
        AppUtils.setFavorite(103, app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FavoritesFragment favorites = FavoritesFragment.instance;
        assertTrue(MapFragment.instance.favoriteIds.contains(103));
        // Long-pressing the only row opens its context menu, and the first item removes the
        // favourite.
        favorites.listView.showContextMenuForChild(favorites.listView.getChildAt(0));
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // One removal updates the fragment's list, the database and the map's set, and the now
        // empty list shows the error view.
        assertTrue(favorites.favorites.isEmpty());
        assertEquals(View.VISIBLE, favorites.errorView.getVisibility());
        DatabaseHelper db = new DatabaseHelper(app);
        assertTrue(AppUtils.getFavoriteIds(db).isEmpty());
        db.closeDatabase();
        assertFalse(MapFragment.instance.favoriteIds.contains(103));

        // Back from a stop's screen where another stop became a favourite.
        AppUtils.setFavorite(104, app, true);
        // Taking the activity through pause, stop, restart and resume simulates the return, and
        // both the favourites list and the map pick up stop 104.
        controller.pause().stop().restart().resume();
        assertEquals(1, favorites.listView.getCount());
        assertEquals(View.INVISIBLE, favorites.errorView.getVisibility());
        assertTrue(MapFragment.instance.favoriteIds.contains(104));
    }
}
