// Stand-in for the Google Maps v1 add-on (com.google.android.maps); it draws no map.
package com.google.android.maps;

public final class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Moves the centre of the map to the point at once (no animation).
	 */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}
}
