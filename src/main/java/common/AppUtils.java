package common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.github.valmefen.cordobus.MapaActivity;
import com.github.valmefen.cordobus.ParadaActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import db.DatabaseHelper;

import lineas.LineaItem;

import model.Stop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers shared by the screens: the stop data, the navigation between screens, the bus
 * service and the maps.
 */
public final class AppUtils {

    /** Address of the bus operator's estimates service. */
    public static String serviceUrl = System.getProperty("estimates.url", "http://localhost:8085/");

    /** Zoom the maps start at: a few streets around the camera. */
    public static final float ZOOM = 15;

    /** Map style that hides the map's own points of interest, so the stops stand out. */
    public static final String SIN_PUNTOS = "[{\"featureType\":\"poi\",\"stylers\":[{\"visibility\":\"off\"}]}]";

    private AppUtils() {
    }

    public static ArrayList<Integer> getFavoriteIds(DatabaseHelper db) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Ids come back in ascending order.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT id FROM paradas WHERE favorita = 1 ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    public static void setFavorite(int id, Context context, boolean favorite) {
        DatabaseHelper db = new DatabaseHelper(context);
        // The values are bound rather than joined into the SQL; a favourite is stored as 1 and
        // anything else as 0.
        db.getWritableDatabase().execSQL("UPDATE paradas SET favorita = ? WHERE id = ?", new Object[] {favorite ? 1 : 0, id});
        db.closeDatabase();
    }

    public static ArrayList<Stop> loadStops(DatabaseHelper db) {
        return readStops(db.getReadableDatabase().rawQuery("SELECT id, nombre, latitud, longitud, favorita FROM paradas ORDER BY id", null));
    }

    /** The stops of a line, in route order. */
    public static ArrayList<Stop> loadLineStops(DatabaseHelper db, int lineaId) {
        // This is an inner join, so a route entry with no matching stop is dropped, and a stop
        // listed twice in a route appears twice.
        return readStops(db.getReadableDatabase().rawQuery("SELECT p.id, p.nombre, p.latitud, p.longitud, p.favorita FROM recorridos r JOIN paradas p ON p.id = r.parada WHERE r.linea = ? ORDER BY r.orden", new String[] {String.valueOf(lineaId)}));
    }

    private static ArrayList<Stop> readStops(Cursor cursor) {
        ArrayList<Stop> stops = new ArrayList<>();
        // The cursor is closed even if reading a row throws.
        try (cursor) {
            while (cursor.moveToNext()) {
                // Only a favorita value of 1 reads as a favourite.
                stops.add(new Stop(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getInt(4) == 1));
            }
        }
        return stops;
    }

    public static ArrayList<LineaItem> loadLines(DatabaseHelper db) {
        ArrayList<LineaItem> lines = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT id, nombre FROM lineas ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                lines.add(new LineaItem(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return lines;
    }

    // The callers may hand in the application context, which starts activities only in a new task.
    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openParada(Context context, int id, String name, boolean favorite) {
        start(context, new Intent(context, ParadaActivity.class).putExtra("paradaId", id).putExtra("paradaNombre", name).putExtra("favorita", favorite));
    }

    /** Opens the map on one stop; origin 1 is from the favourites, 2 from the stop's screen. */
    public static void openLocation(Context context, int origin, int id, String name, boolean favorite) {
        // These extra keys are the ones MapaActivity reads: origin, id, nombre and favorita.
        start(context, new Intent(context, MapaActivity.class).putExtra("origin", origin).putExtra("id", id).putExtra("nombre", name).putExtra("favorita", favorite));
    }

    /** Opens the map on a line's stops and buses (origin 0). */
    public static void showLinea(Context context, int lineaId, String name) {
        // No "favorita" extra is sent, so the map screen's favorite stays false.
        start(context, new Intent(context, MapaActivity.class).putExtra("origin", 0).putExtra("id", lineaId).putExtra("nombre", name));
    }

    /**
     * Posts a SOAP 1.1 call to the estimates service and returns the reply's elements named tag,
     * matched with their prefix (the reply is parsed without namespaces).
     */
    public static NodeList callService(String method, String body, String tag) throws IOException, ParserConfigurationException, SAXException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
        try {
            // Connecting and reading each give up after 10 s with an exception, so a stalled
            // service doesn't hold the caller forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 wants the action as a quoted URI in this header.
            connection.setRequestProperty("SOAPAction", "\"http://tempuri.org/" + method + "\"");
            // The body is inserted as it is, so the caller must pass well-formed XML.
            String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, so no error page is ever parsed.
            try (InputStream in = connection.getInputStream()) {
                // The default factory isn't namespace-aware, so the tag is matched literally with
                // its prefix, such as "a:Vehiculo".
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
            }
        } finally {
            // Runs on every path, including timeouts and parse failures.
            connection.disconnect();
        }
    }

    public static Marker addStopMarker(GoogleMap map, LatLng position, String title, String snippet, BitmapDescriptor icon) {
        return map.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet).icon(icon));
    }

    /** Map type from the tipomapas preference; "normal" and any unknown value give the normal map. */
    public static void setMapType(GoogleMap map, String value) {
        switch (value) {
            case "satelite":
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "hibrido":
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case "relieve":
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            default:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /** Icons from the iconosmapa preference: "paradas" shows only the stops, another value keeps the map's own. */
    public static void setIconType(GoogleMap map, String value) {
        // A null style restores the default map with its own points of interest.
        map.setMapStyle("paradas".equals(value) ? new MapStyleOptions(SIN_PUNTOS) : null);
    }

    public static void configureMap(GoogleMap map) {
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        // Only the zoom is set here; the callers move the camera afterwards.
        map.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
    }
}
