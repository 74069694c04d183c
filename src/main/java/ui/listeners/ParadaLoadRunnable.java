/*
 * Loads arrival estimates for a stop and reports them on the UI thread. Kind 0 sends a
 * GetEstimationByNode request for the activity's paradaId and posts the a:PublicEstimation nodes
 * in a ResultRunnable of kind 2. If the request throws, kind 0 posts a new instance of kind 1
 * instead. Kind 1, or any other kind, shows the communication-error string through showEstimates.
 */
package ui.listeners;

import com.github.valmefen.cordobus.ParadaActivity;
import com.github.valmefen.cordobus.R;

import common.AppUtils;

import dispatch.ResultRunnable;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ParadaLoadRunnable implements Runnable {
    public final ParadaActivity activity;
    public final int kind;

    public ParadaLoadRunnable(ParadaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ParadaActivity paradaActivity = this.activity;
                NodeList nodeList;
                try {
                    nodeList = AppUtils.callService("GetEstimationByNode", "<tem:GetEstimationByNode><tem:crc>YOUR_CRC_TOKEN</tem:crc><tem:tipo>1</tem:tipo><tem:nodo>" + paradaActivity.paradaId + "</tem:nodo></tem:GetEstimationByNode>", "a:PublicEstimation");
                } catch (IOException | ParserConfigurationException | SAXException e) {
                    // In this file, a kind-1 instance is created only here and always posted with
                    // runOnUiThread.
                    paradaActivity.runOnUiThread(new ParadaLoadRunnable(paradaActivity, 1));
                    return;
                }
                paradaActivity.runOnUiThread(new ResultRunnable(2, paradaActivity, nodeList));
                return;
            default:
                this.activity.showEstimates(this.activity.getString(R.string.error_comunicacion));
                return;
        }
    }
}
