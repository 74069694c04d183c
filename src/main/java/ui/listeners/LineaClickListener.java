/*
 * Click listener that opens a line through AppUtils.showLinea. It passes the activity's context
 * and lineaId with the name captured at construction.
 */
package ui.listeners;

import android.view.View;

import com.github.valmefen.cordobus.LineaActivity;

import common.AppUtils;

public final class LineaClickListener implements View.OnClickListener {
    public final LineaActivity activity;
    public final String lineaName;

    public LineaClickListener(LineaActivity activity, String lineaName) {
        this.activity = activity;
        this.lineaName = lineaName;
    }

    public final void onClick(View view) {
        LineaActivity lineaActivity = this.activity;
        // lineaId is read from the activity on each click, not fixed when the listener is made.
        AppUtils.showLinea(lineaActivity.context, lineaActivity.lineaId, this.lineaName);
    }
}
