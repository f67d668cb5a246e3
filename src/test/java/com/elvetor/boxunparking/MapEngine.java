package com.elvetor.boxunparking;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Does the AMap engine's part, which draws with native code that doesn't run here: the map shows
 * the area around {@link #centre} on a view of {@link #width} x {@link #height} pixels, at the
 * scale of zoom 16 (about 2 metres a pixel).
 */
@Implements(Projection.class)
public class MapEngine {
    static LatLng centre;
    static int width;
    static int height;
    private static final double DEGREES_PER_PIXEL = 360.0 / (256 << 16);

    @Implementation
    protected LatLng fromScreenLocation(Point point) {
        double lat = centre.latitude - (point.y - height / 2) * DEGREES_PER_PIXEL * Math.cos(Math.toRadians(centre.latitude));
        return new LatLng(lat, centre.longitude + (point.x - width / 2) * DEGREES_PER_PIXEL);
    }
}
