/*
 * Shows the arrival estimates for one stop, identified by the id and name in the launching Intent,
 * and lets the user toggle it as a favourite, reload it or open its location. onCreate wires the
 * views and an adapter over the shared estimates list, then calls loadEstimates. loadEstimates
 * checks connectivity and either reports the no-connection message at once or hands this activity
 * to ParadaLoadRunnable on a new thread. showEstimates ends a load: it stops both progress
 * indicators, refreshes the adapter and shows either the list or the error text. Reloads are
 * started again by the swipe listener, the refresh menu item and onRestart.
 */
package com.github.valmefen.cordobus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.listeners.ParadaLoadRunnable;

import common.AppUtils;

import refresh.ParadaRefreshListener;

import adapters.EstimatesAdapter;

import db.DatabaseHelper;

import java.util.ArrayList;

public class ParadaActivity extends AppCompatActivity {

    public Context appContext;
    public TextView errorView;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar loadingSpinner;
    public EstimatesAdapter adapter;
    public ListView estimatesList;
    /**
     * Defaults to -1 when the Intent carries no "paradaId" extra.
     */
    public int paradaId;
    public String paradaName;

    /**
     * Drives the favourite menu icon and title and must match what AppUtils has stored.
     */
    public boolean isFavorite;

    /**
     * The adapter holds this same instance, so the field is final and the list is filled in place
     * rather than replaced.
     */
    public final ArrayList estimates = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.parada_activity);
        appContext = getApplicationContext();

        final Intent paradaIntent = getIntent();
        paradaId = paradaIntent.getIntExtra("paradaId", -1);
        paradaName = paradaIntent.getStringExtra("paradaNombre");

        // On first creation the launcher's flag is used; on recreation the flag may be stale
        // because the user may have toggled it here, so it is re-read from the database.
        if (savedInstanceState == null) {
            isFavorite = paradaIntent.getBooleanExtra("favorita", false);
        } else {
            DatabaseHelper db = new DatabaseHelper(appContext);
            isFavorite = AppUtils.getFavoriteIds(db).contains(paradaId);
            db.closeDatabase();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar_parada);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.parada_activity_titulo, paradaId));
        }

        final TextView nombreParada = findViewById(R.id.parada_nombre_parada);
        // String.valueOf turns a missing name into the text "null" instead of passing null.
        nombreParada.setText(String.valueOf(paradaName));

        final TextView id = findViewById(R.id.parada_id_parada);
        id.setText(getString(R.string.parada_descripcion, paradaId));

        estimatesList = findViewById(R.id.lista_estimaciones);
        adapter = new EstimatesAdapter(
                1,
                appContext,
                estimates
        );
        estimatesList.setAdapter(adapter);

        errorView = findViewById(R.id.error_output);

        refreshLayout = findViewById(R.id.refrescar);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAcento));
        refreshLayout.setOnRefreshListener(new ParadaRefreshListener(this));
        // Swiping stays off until the first load completes; showEstimates turns it back on.
        refreshLayout.setEnabled(false);

        loadingSpinner = findViewById(R.id.loading_spinner);

        loadEstimates();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void loadEstimates() {
        boolean sinConexion;

        // Any failure while querying the network, including a null ConnectivityManager, is treated
        // as being offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            sinConexion = netInfo == null || !netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            sinConexion = true;
        }

        if (sinConexion) {
            showEstimates(getString(R.string.sin_conexion));
        } else {
            // Las estimaciones se cargan en un hilo aparte
            final Thread loadParadaThread = new Thread(new ParadaLoadRunnable(this, 0));
            loadParadaThread.start();
        }
    }

    public final void showEstimates(String error) {
        refreshLayout.setRefreshing(false);
        loadingSpinner.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        // An empty string means success: with "" the list becomes visible and the error view is
        // blanked; with the no-connection message the list is hidden and the message shown.
        final int visibility = error.equals("") ? View.VISIBLE : View.GONE;
        estimatesList.setVisibility(visibility);
        errorView.setText(error);

        refreshLayout.setEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_parada, menu);

        // Runs after onCreate has set isFavorite, so the initial icon and title match the stored
        // state.
        if (isFavorite) {
            menu.findItem(R.id.fav_button).setIcon(R.drawable.ic_favorito_marcado);
            menu.findItem(R.id.fav_button).setTitle(getString(R.string.favs_button_remove));
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.fav_button) {
            // Each branch flips the stored favourite, the icon, the title and the flag together,
            // so the next tap reverses it.
            if (isFavorite) {
                AppUtils.setFavorite(paradaId, appContext, false);
                item.setIcon(R.drawable.ic_favorito);
                item.setTitle(getString(R.string.favs_button_add));
                isFavorite = false;
            } else {
                AppUtils.setFavorite(paradaId, appContext, true);
                item.setIcon(R.drawable.ic_favorito_marcado);
                item.setTitle(getString(R.string.favs_button_remove));
                isFavorite = true;
            }

        } else if (id == R.id.refresh_boton) {
            // Puts the screen back into its loading state before reloading, matching how it looks
            // after onCreate.
            refreshLayout.setEnabled(false);
            estimatesList.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.VISIBLE);
            errorView.setText("");
            loadEstimates();

        } else if (id == R.id.loc_button) {
            AppUtils.openLocation(appContext, 2, paradaId, paradaName, isFavorite);
        }

        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reloads whenever the user returns to this activity, without showing the spinner.
        loadEstimates();
    }

}
