// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

/** A marker, shown by its GoogleMap as the view here; a tap on it opens its info window. */
public final class Marker {
    public final ImageView view;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options, ImageView view) {
        this.view = view;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        view.setContentDescription(title);
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** No icon gives the default marker, a red square. */
    public void setIcon(BitmapDescriptor icon) {
        Bitmap bitmap = icon != null ? icon.bitmap : Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        if (icon == null) {
            bitmap.eraseColor(Color.RED);
        }
        view.setImageBitmap(bitmap);
    }

    public void showInfoWindow() {
        view.performClick();
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
