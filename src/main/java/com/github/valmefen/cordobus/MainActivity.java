/*
 * Loads every stop, line and favourite from the database into static lists, then builds the tab
 * pager whose fragments read those lists. The favourite flags live on the shared Stop objects and
 * in favoriteStops. onRestart reloads them and pushes the change to the favourites tab and the map
 * tab when those exist. The toolbar's search item opens a MessageDialog, and searchStop takes the
 * typed text and either opens the stop or writes the reason into the dialog.
 */
package com.github.valmefen.cordobus;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.FavoritesFragment;
import app.ui.MapFragment;

import common.AppUtils;

import db.DatabaseHelper;

import dialog.MessageDialog;

import lineas.LineaItem;

import model.Stop;

import search.SearchFragment;

import splashscreen.SplashScreenActivityHelper;
import splashscreen.SplashScreenThemer;

import java.util.ArrayList;

/**
 * The first screen: tabs with the map, the favourite stops and the lines, and the stop search.
 * The fragments and listeners read the stops, favourites and lines from here.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These are static so the fragments and listeners can reach them without a reference to the
     * activity, and onCreate must run before any of them reads these.
     */
    public static ArrayList<Stop> stops;
    public static ArrayList<Stop> favoriteStops;
    public static ArrayList<LineaItem> lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The starting theme gives way to the app's theme before any view is made.
        if (Build.VERSION.SDK_INT >= 31) {
            new SplashScreenActivityHelper(this).applySplashTheme();
        } else {
            new SplashScreenThemer(this).applySplashTheme();
        }
        super.onCreate(savedInstanceState);

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        stops = AppUtils.loadStops(db);
        lines = AppUtils.loadLines(db);
        favoriteStops = new ArrayList<>();
        // This must follow loadStops, because it sets the flags on the Stop objects already in
        // stops.
        loadFavorites(db);
        db.closeDatabase();

        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar_main));
        final String[] titles = getResources().getStringArray(R.array.pestanas);
        ViewPager pager = findViewById(R.id.paginas);
        // MapFragment starts loading its map from setUserVisibleHint.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the map, 1 the favourites, and every later position a
                // SearchFragment, so the page count follows the length of the titles array.
                return position == 0 ? new MapFragment() : position == 1 ? new FavoritesFragment() : new SearchFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.pestanas)).setupWithViewPager(pager);
    }

    /** Refills favoriteStops in place, since the fragments hold that same list. */
    private void loadFavorites(DatabaseHelper db) {
        ArrayList<Integer> ids = AppUtils.getFavoriteIds(db);
        favoriteStops.clear();
        for (Stop stop : stops) {
            // ids.contains is a linear scan, so this loop costs the number of stops times the
            // number of favourites.
            stop.favorite = ids.contains(stop.id);
            if (stop.favorite) {
                favoriteStops.add(stop);
            }
        }
    }

    /** Back from another screen, where a favourite may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        loadFavorites(db);
        db.closeDatabase();
        // Either fragment may not have been created yet, or its adapter not set, so each is
        // touched only when present.
        if (FavoritesFragment.instance != null && FavoritesFragment.instance.adapter != null) {
            FavoritesFragment.instance.adapter.notifyDataSetChanged();
            FavoritesFragment.instance.updateEmptyView();
        }
        if (MapFragment.instance != null) {
            MapFragment.instance.updateFavorites(favoriteStops);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.buscar_boton) {
            new MessageDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the stop with the typed number, or says in the dialog why it can't. */
    public void searchStop(MessageDialog dialog, String text) {
        String number = text.trim();
        if (number.isEmpty()) {
            dialog.message.setText(R.string.buscar_vacio);
            return;
        }
        int index;
        try {
            // indexOf compares, through Stop's equals, against a Stop built from the number alone.
            // "  42 " is trimmed to "42" first. A text such as "4a", or a number beyond the int
            // range, throws NumberFormatException and ends as index -1, the same as an unknown
            // number.
            index = stops.indexOf(new Stop(Integer.parseInt(number)));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0) {
            dialog.message.setText(getString(R.string.buscar_no_existe, number));
            return;
        }
        Stop stop = stops.get(index);
        // The dialog closes only once a stop is found, and on failure it stays open showing the
        // reason.
        dialog.dismiss();
        AppUtils.openParada(getApplicationContext(), stop.id, stop.name, favoriteStops.contains(stop));
    }
}
