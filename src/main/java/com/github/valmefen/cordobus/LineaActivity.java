/*
 * Lists the stops of one line in route order, read from the database each time the screen resumes.
 * onCreate reads the line's id and name from the intent, sets the toolbar title, and wires the
 * list, its click listener and the map button. onResume then refills the shared paradas list and
 * tells the adapter.
 */
package com.github.valmefen.cordobus;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import common.AppUtils;

import db.DatabaseHelper;

import lists.StopListAdapter;

import model.Stop;

import ui.listeners.FabScrollListener;
import ui.listeners.LineaClickListener;
import ui.listeners.ListItemClickListener;

import java.util.ArrayList;

/**
 * A line's stops in route order, from the "lineaId" and "lineaNombre" extras; the button shows the
 * line on the map.
 */
public class LineaActivity extends AppCompatActivity {
    public Context context;
    public int lineaId;
    public final ArrayList<Stop> paradas = new ArrayList<>();
    public StopListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linea_activity);
        context = getApplicationContext();
        // A missing extra gives -1, and the route query then finds stops only if a line has that
        // id.
        lineaId = getIntent().getIntExtra("lineaId", -1);
        String lineaNombre = getIntent().getStringExtra("lineaNombre");

        setSupportActionBar(findViewById(R.id.toolbar_linea));
        getSupportActionBar().setTitle(lineaNombre);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView list = findViewById(R.id.lista_paradas);
        // The adapter holds this same paradas list, so later changes to it show once
        // notifyDataSetChanged is called.
        adapter = new StopListAdapter(R.layout.lista_favoritos_item, this, paradas);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ListItemClickListener(0, this));

        ExtendedFloatingActionButton fab = findViewById(R.id.boton_mapa);
        fab.setOnClickListener(new LineaClickListener(this, lineaNombre));
        list.setOnScrollListener(new FabScrollListener(fab));
    }

    /** The stops are read again on each return, since their favourite flags may have changed. */
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHelper db = new DatabaseHelper(context);
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // keeps a reference to it.
        paradas.clear();
        paradas.addAll(AppUtils.loadLineStops(db, lineaId));
        db.closeDatabase();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
