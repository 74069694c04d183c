/*
 * UI-thread task posted by ConnectivityCheckTask, with kind 0 after a failed request and kind 1
 * when offline. In either case it clears the bus markers on that task's MapaActivity.
 */
package ui.listeners;

import com.github.valmefen.cordobus.MapaActivity;

public final class MapaRefreshRunnable implements Runnable {
    public final int kind;
    public final ConnectivityCheckTask task;

    public MapaRefreshRunnable(ConnectivityCheckTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                MapaActivity.clearBusMarkers(this.task.activity);
                return;
            default:
                MapaActivity.clearBusMarkers(this.task.activity);
                return;
        }
    }
}
