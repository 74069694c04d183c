package ui.listeners;

import android.widget.AbsListView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FabScrollListener implements AbsListView.OnScrollListener {
    public final ExtendedFloatingActionButton fab;

    public FabScrollListener(ExtendedFloatingActionButton fab) {
        this.fab = fab;
    }

    /**
     * Scroll state changes are ignored. Only the position matters.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the first visible row is at index 3 or later, the button shrinks. At index 0 to 2, it
        // extends. This runs on every scroll callback.
        if (firstVisibleItem > 2) {
            this.fab.shrink();
        } else {
            this.fab.extend();
        }
    }
}
