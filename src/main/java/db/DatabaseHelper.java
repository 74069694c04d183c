/*
 * Creates the SQLite database on its first opening: three tables, filled from the assets
 * paradas.csv and lineas.csv, with every stop starting as not favourite. The version stays 1, so
 * onUpgrade is not called.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the stops, the lines and each line's stops in route order, built on first use
 * from the data files in assets (paradas.csv: number;name;latitude;longitude, lineas.csv:
 * number;name;stop numbers in route order), and which stops are favourites.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final String NAME = "paradas.db";

    public final Context context;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorita defaults to 0, so the inserts below leave every stop as not favourite.
        db.execSQL("CREATE TABLE paradas (id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, latitud REAL NOT NULL, longitud REAL NOT NULL, favorita INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE lineas (id INTEGER PRIMARY KEY, nombre TEXT NOT NULL)");
        db.execSQL("CREATE TABLE recorridos (linea INTEGER NOT NULL, orden INTEGER NOT NULL, parada INTEGER NOT NULL)");
        try {
            for (String[] row : read("paradas.csv")) {
                // Each row's fields are bound in order, so a paradas.csv line must have exactly
                // four fields.
                db.execSQL("INSERT INTO paradas (id, nombre, latitud, longitud) VALUES (?, ?, ?, ?)", row);
            }
            for (String[] row : read("lineas.csv")) {
                db.execSQL("INSERT INTO lineas (id, nombre) VALUES (?, ?)", new Object[] {row[0], row[1]});
                // The third field holds the stop numbers separated by spaces, and each one's
                // position becomes orden. For example, "10;Centro;5 7 9" adds (10,0,5), (10,1,7)
                // and (10,2,9).
                String[] stops = row[2].trim().split("\\s+");
                for (int i = 0; i < stops.length; i++) {
                    db.execSQL("INSERT INTO recorridos (linea, orden, parada) VALUES (?, ?, ?)", new Object[] {row[0], i, stops[i]});
                }
            }
        } catch (IOException e) {
            // SQLiteOpenHelper runs onCreate in a transaction, so this exception leaves no
            // half-filled tables behind.
            throw new IllegalStateException("The stop data can't be read", e);
        }
    }

    private List<String[]> read(String asset) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty()) {
                    // Blank lines are skipped, and split drops trailing empty fields, so a line
                    // ending in ";" yields fewer fields.
                    rows.add(line.split(";"));
                }
            }
        }
        return rows;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDatabase() {
        close();
    }
}
