// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * A plain view in the map's colour that draws no tiles; its GoogleMap shows the markers and the
 * info window as child views.
 */
public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        // The first MapView initialises the maps, as it does on a phone.
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    /** Calls back on the main thread once the view has been laid out, so the map has a size. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        if (isLaidOut()) {
            post(() -> callback.onMapReady(map));
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    removeOnLayoutChangeListener(this);
                    post(() -> callback.onMapReady(map));
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (map != null) {
            map.placeAll();
        }
    }

    /**
     * Lifecycle calls do nothing here; the real MapView needs each one forwarded to run the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
