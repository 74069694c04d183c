// Stand-in for the Google Maps API, which only works through a phone's Google Play services.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    /** Set by the first MapView; icons can only be made once the maps are initialised. */
    public static Context context;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalArgumentException("No such asset: " + assetName, e);
        }
    }
}
