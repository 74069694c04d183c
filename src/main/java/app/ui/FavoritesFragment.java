/*
 * Shows the favorite stops in a list backed by the stop list held by MainActivity, and lets a long
 * press remove a stop or open its location or details. onViewCreated finds the views and registers
 * the fragment in the static instance. onActivityCreated, which the fragment lifecycle runs
 * afterwards, attaches an adapter over that same list and sets the empty message. Removing a
 * favorite changes the shared list, refreshes this list and then asks MapFragment.instance to
 * recolor its markers, so the two screens stay in step.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.valmefen.cordobus.MainActivity;
import com.github.valmefen.cordobus.R;

import ui.listeners.ListItemClickListener;

import model.Stop;

import lists.StopListAdapter;

import common.AppUtils;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment
{
    public static FavoritesFragment instance;

    public ListView listView;
    public StopListAdapter adapter;
    public TextView errorView;

    public ArrayList favorites;
    public Context context;

    public FavoritesFragment()
    {
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        // Every fragment in the activity receives context menu selections, so only items in group
        // 1, the group used in onCreateContextMenu, are handled here.
        if (item.getGroupId() == 1)
        {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            // The adapter shows favorites directly, so the pressed row's position is also the
            // stop's index in this list.
            Stop stop = (Stop)favorites.get(menuInfo.position);
            // The item order matches the entries added in onCreateContextMenu
            switch (item.getOrder())
            {
                case 1:
                    AppUtils.setFavorite(stop.id, context, false);
                    favorites.remove(stop);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    // Passes the shortened list so the map swaps this stop's marker back to the
                    // normal icon.
                    MapFragment.instance.updateFavorites(favorites);
                    return false;
                case 2:
                    AppUtils.openLocation(context, 1, stop.id, stop.name, stop.favorite);
                    return false;
                default:
                    AppUtils.openParada(context, stop.id, stop.name, true);
                    return false;
            }
        }
        else
            return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_favoritos, group, false);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        context = getContext();
        listView = view.findViewById(R.id.lista_favoritos);
        listView.setOnItemClickListener(new ListItemClickListener(1, this));
        listView.setOnCreateContextMenuListener(this);

        errorView = view.findViewById(R.id.error_output_favoritos);
        instance = this;
    }

    public void updateEmptyView()
    {
        // INVISIBLE rather than GONE keeps the message's layout space while the list has items.
        errorView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
    {
        super.onCreateContextMenu(menu, view, info);
        menu.add(1, view.getId(), 1, getString(R.string.favs_button_remove));
        menu.add(1, view.getId(), 2, getString(R.string.ver_ubicacion));
        menu.add(1, view.getId(), 3, getString(R.string.ver_parada));
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        favorites = MainActivity.favoriteStops;
        adapter = new StopListAdapter(R.layout.lista_favoritos_item, context, favorites);
        listView.setAdapter(adapter);
        updateEmptyView();
    }
}
