/*
 * Timer job that fetches vehicle positions for the map's current line. It first checks the active
 * network. If connected, it sends a GetVehiculos request with the activity's apiKey and lineCode
 * and passes the returned a:Vehiculo nodes to the UI thread in a ResultRunnable of kind 1. A
 * failed request, or no connection, instead posts a MapaRefreshRunnable, which clears the bus
 * markers.
 */
package ui.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.valmefen.cordobus.MapaActivity;

import common.AppUtils;

import dispatch.ResultRunnable;

import java.io.IOException;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ConnectivityCheckTask extends TimerTask {
    public final MapaActivity activity;
    public static final int DEFAULT_CODE = 0;

    public ConnectivityCheckTask(MapaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        boolean isConnected;
        MapaActivity mapaActivity = this.activity;
        Context context = mapaActivity.context;
        // Any exception while reading the network state counts as being offline.
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            isConnected = false;
        }
        if (isConnected) {
            NodeList nodeList;
            try {
                nodeList = AppUtils.callService("GetVehiculos", "<tem:GetVehiculos><tem:crc>" + mapaActivity.apiKey + "</tem:crc><tem:linea>" + mapaActivity.lineCode + "</tem:linea><tem:latlon>1</tem:latlon></tem:GetVehiculos>", "a:Vehiculo");
            } catch (IOException | ParserConfigurationException | SAXException e2) {
                // Kind 0 marks a failed request and kind 1 below marks no connection.
                // MapaRefreshRunnable handles both the same way.
                mapaActivity.runOnUiThread(new MapaRefreshRunnable(this, 0));
                return;
            }
            mapaActivity.runOnUiThread(new ResultRunnable(1, this, nodeList));
        } else {
            mapaActivity.runOnUiThread(new MapaRefreshRunnable(this, 1));
        }
    }
}
