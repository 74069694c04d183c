package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.valmefen.cordobus.R;

import java.util.ArrayList;

/**
 * A row per estimate of a stop: the line, and the minutes to its next two buses. Each estimate is
 * {line, minutes to the first, minutes to the second}.
 */
public final class EstimatesAdapter extends ArrayAdapter<String[]> {
    /** Kind 1, the stop screen's list, is the only one. */
    public final int kind;

    public EstimatesAdapter(int kind, Context context, ArrayList<String[]> estimates) {
        super(context, R.layout.estimacion_item, estimates);
        this.kind = kind;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated unattached, because the list
        // adds it to the parent itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.estimacion_item, parent, false);
        }
        // Each estimate needs at least three entries (line, first minutes, second minutes), or the
        // reads below throw.
        String[] estimate = getItem(position);
        ((TextView) view.findViewById(R.id.estimacion_linea)).setText(getContext().getString(R.string.linea_nombre, estimate[0]));
        ((TextView) view.findViewById(R.id.estimacion_minutos)).setText(getContext().getString(R.string.parada_minutos, estimate[1], estimate[2]));
        return view;
    }
}
