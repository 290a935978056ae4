/*
 * Callback an OldMarker invokes when its open balloon is touched.
 */
package com.belvitia.mexico.maps.overlay.old.marker;

public interface OldOnTapBalloonListener {
	public void onTapBalloon();
}
