/*
 * Shows a list of Stop objects with one row each, inflated from the layout the caller passes and
 * reused when the list hands back a row.
 */
package lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.valmefen.cordobus.R;

import java.util.ArrayList;

import model.Stop;

/**
 * A row per stop, its name and number, from the given layout.
 */
public final class StopListAdapter extends ArrayAdapter<Stop> {
    /**
     * Kept because getView inflates this layout itself rather than leaving it to ArrayAdapter.
     */
    public final int layout;

    public StopListAdapter(int layout, Context context, ArrayList<Stop> stops) {
        super(context, layout, stops);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // The layout must contain item_nombre and item_numero, since both are looked up here.
        Stop stop = getItem(position);
        ((TextView) view.findViewById(R.id.item_nombre)).setText(stop.name);
        ((TextView) view.findViewById(R.id.item_numero)).setText(getContext().getString(R.string.parada_descripcion, stop.id));
        return view;
    }
}
