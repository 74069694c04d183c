/*
 * Applies a parsed service reply to the screen that asked for it. The kind picks how target and
 * nodes are read: 1 expects a ConnectivityCheckTask and bus elements, and any other value expects
 * a ParadaActivity and estimate elements.
 */
package dispatch;

import com.github.valmefen.cordobus.MapaActivity;
import com.github.valmefen.cordobus.ParadaActivity;
import com.github.valmefen.cordobus.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ui.listeners.ConnectivityCheckTask;

/**
 * Hands the service's answer to the screen that asked, on the main thread. Kind 1: the buses of a
 * line (a:Vehiculo) replace the bus markers of the map screen. Kind 2: the estimates of a stop
 * (a:PublicEstimation) fill the stop screen's list.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final NodeList nodes;

    public ResultRunnable(int kind, Object target, NodeList nodes) {
        this.kind = kind;
        this.target = target;
        this.nodes = nodes;
    }

    private static String text(Element element, String tag) {
        // Reads the trimmed text of the first element with that tag inside element. The reply is
        // parsed without namespaces, so the "a:" prefix is part of the name.
        return element.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                MapaActivity mapaActivity = ((ConnectivityCheckTask) target).activity;
                // The old bus markers are removed first, so each reply replaces the buses shown
                // rather than adding to them.
                MapaActivity.clearBusMarkers(mapaActivity);
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element bus = (Element) nodes.item(i);
                    LatLng position = new LatLng(Double.parseDouble(text(bus, "a:latitud")), Double.parseDouble(text(bus, "a:longitud")));
                    mapaActivity.busMarkers.add(mapaActivity.map.addMarker(new MarkerOptions().position(position).title(mapaActivity.getString(R.string.linea_nombre, text(bus, "a:linea")))));
                }
                return;
            default:
                ParadaActivity paradaActivity = (ParadaActivity) target;
                paradaActivity.estimates.clear();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element estimate = (Element) nodes.item(i);
                    paradaActivity.estimates.add(new String[] {text(estimate, "a:linea"), text(estimate, "a:minutos1"), text(estimate, "a:minutos2")});
                }
                // An empty reply passes the no-estimates text, and any other reply an empty
                // message, with the list already refilled.
                paradaActivity.showEstimates(nodes.getLength() == 0 ? paradaActivity.getString(R.string.sin_estimaciones) : "");
        }
    }
}
