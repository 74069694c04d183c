/*
 * List-row click listener in which kind picks the screen it serves and the type that target is
 * cast to. Kind 0 opens a stop from a LineaActivity's stop list with that stop's own favorite
 * flag. Kind 1 opens a stop from a FavoritesFragment. Any other kind starts LineaActivity for a
 * line chosen in a SearchFragment. position indexes the target's own list, so that list must be in
 * the same order as the adapter's rows.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.github.valmefen.cordobus.LineaActivity;

import common.AppUtils;

import app.ui.FavoritesFragment;

import lineas.LineaItem;

import model.Stop;

import search.SearchFragment;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ListItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                LineaActivity lineaActivity = (LineaActivity) this.target;
                Stop stop = (Stop) lineaActivity.paradas.get(position);
                AppUtils.openParada(lineaActivity.context, stop.id, stop.name, stop.favorite);
                return;
            case 1:
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                Stop stop2 = (Stop) favoritesFragment.favorites.get(position);
                // Every stop in the favorites list is opened as a favorite.
                AppUtils.openParada(favoritesFragment.context, stop2.id, stop2.name, true);
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) this.target;
                Context context = searchFragment.context;
                // The same row is fetched twice, once for the id and once for the name.
                int lineaId = ((LineaItem) searchFragment.lineas.get(position)).id;
                String lineaNombre = ((LineaItem) searchFragment.lineas.get(position)).name;
                Intent intent = new Intent(context, LineaActivity.class);
                intent.putExtra("lineaId", lineaId);
                intent.putExtra("lineaNombre", lineaNombre);
                context.startActivity(intent);
                return;
        }
    }
}
