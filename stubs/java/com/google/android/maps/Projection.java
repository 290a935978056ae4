// Stand-in for the Google Maps v1 add-on (com.google.android.maps); it draws no map.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between screen pixels of the MapView and GeoPoints.
 */
public interface Projection {

	GeoPoint fromPixels(int x, int y);

	/**
	 * Fills out (or a new Point when out is null) and returns it.
	 */
	Point toPixels(GeoPoint in, Point out);
}
