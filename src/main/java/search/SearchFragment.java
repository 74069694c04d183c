/*
 * Shows the lines tab. The inflated layout is itself the ListView, which gets a one-line-per-item
 * adapter over the line list MainActivity keeps in a static field, and a shared click listener
 * that acts on the tapped line.
 */
package search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.valmefen.cordobus.MainActivity;
import com.github.valmefen.cordobus.R;

import java.util.ArrayList;

import ui.listeners.ListItemClickListener;

/**
 * The lines tab: every line; a tap opens its stops.
 */
public class SearchFragment extends Fragment {
    public Context context;
    public ArrayList lineas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_lineas, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        context = getContext();
        // Read when the view is created, so MainActivity.lines must already be filled by then.
        lineas = MainActivity.lines;
        // The cast relies on fragment_lineas having a ListView as its root; any other root throws
        // ClassCastException.
        ListView list = (ListView) view;
        // Each row shows the item's toString() in the platform's simple one-line layout.
        list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, lineas));
        list.setOnItemClickListener(new ListItemClickListener(2, this));
    }
}
