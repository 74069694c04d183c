package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.valmefen.cordobus.ParadaActivity;

/**
 * A swipe on a stop's screen loads its estimates again.
 */
public final class ParadaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ParadaActivity activity;

    public ParadaRefreshListener(ParadaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Every swipe starts a new load of this stop's estimates.
        activity.loadEstimates();
    }
}
