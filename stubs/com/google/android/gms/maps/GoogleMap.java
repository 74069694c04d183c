// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map behind a MapView: its camera, its markers (views in the MapView, placed by the
 * projection) and the info window that a tap on a marker opens. Type, style and location layer are
 * only kept, since nothing is drawn.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final MapView view;
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    int mapType = MAP_TYPE_NORMAL;
    MapStyleOptions style;
    boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Always true here; the Maps API returns false when it finds problems in the style.
        return true;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored here; the Maps API throws SecurityException when the app lacks location
        // permission.
        myLocationEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final Projection getProjection() {
        return new Projection(this);
    }

    /** Moves at once; as on a phone, the camera idle listener hears of it afterwards, on the main thread. */
    public final void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        placeAll();
        OnCameraIdleListener listener = cameraIdleListener;
        if (listener != null) {
            view.post(listener::onCameraIdle);
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(view.getContext());
        Marker marker = new Marker(options, icon);
        icon.setTag(marker);
        icon.setOnClickListener(v -> showInfoWindow(marker));
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeAll();
        return marker;
    }

    /** A marker's info window: the adapter's window, else its contents, else title and snippet. */
    private void showInfoWindow(Marker marker) {
        view.removeView(infoWindow);
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            // The contents view is shown bare; the Maps API puts it inside its default window
            // frame.
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(Color.WHITE);
            window = text;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        window.setOnLongClickListener(v -> {
            if (infoWindowLongClickListener != null) {
                infoWindowLongClickListener.onInfoWindowLongClick(marker);
            }
            return true;
        });
        infoWindow = window;
        infoWindowMarker = marker;
        // The window is added as a live view, so its children can take clicks; the Maps API draws
        // it as an image.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeAll();
    }

    /** Puts each marker's tip, and the info window's corner, on its position. */
    void placeAll() {
        Projection projection = getProjection();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            Marker marker = child == infoWindow ? infoWindowMarker : child.getTag() instanceof Marker ? (Marker) child.getTag() : null;
            if (marker != null) {
                Point point = projection.toScreenLocation(marker.getPosition());
                boolean icon = child != infoWindow;
                child.setTranslationX(point.x - (icon ? marker.view.getDrawable().getIntrinsicWidth() / 2f : 0));
                // The window's top-left corner goes on the marker's position, whereas the Maps API
                // shows the info window above the marker's icon.
                child.setTranslationY(point.y - (icon ? marker.view.getDrawable().getIntrinsicHeight() : 0));
            }
        }
    }
}
