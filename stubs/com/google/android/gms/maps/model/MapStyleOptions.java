// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps.model;

/** A map style in the maps' JSON form; the stand-in draws no map, so it is only kept. */
public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
