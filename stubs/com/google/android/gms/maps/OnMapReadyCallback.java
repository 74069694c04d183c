// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
