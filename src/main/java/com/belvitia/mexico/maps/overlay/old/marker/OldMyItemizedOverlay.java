/*
 * Concrete balloon overlay backed by an ArrayList of OldMarker, whose positions are the indexes
 * used by createItem, size, onTap and the last-balloon index. Each change to the list calls
 * populate so the base ItemizedOverlay rebuilds its items, and removal looks the last-balloon
 * marker up again.
 */
package com.belvitia.mexico.maps.overlay.old.marker;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;

import java.util.ArrayList;

public class OldMyItemizedOverlay extends OldBalloonItemizedOverlay<OldMarker> {

	
	private ArrayList<OldMarker> markers = new ArrayList<OldMarker>();

	public OldMyItemizedOverlay(Drawable defaultMarker, MapView mapView, int balloonBottomOffset) {
		// boundCenterBottom sets the drawable's bounds so its bottom center sits on each item's
		// point.
		super(boundCenterBottom(defaultMarker), mapView);
		setBalloonBottomOffset(balloonBottomOffset);
	}


	public OldMyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this(defaultMarker, mapView, 0);
	}
	
	
	/**
	 * Clears the list, the overlay state and the last balloon index.
	 */
	public void clearOverlays(){
		markers.clear();
		idMarkerUltimoEnAbrirBalloon = -1;
		populate();
	}
	
	
	public void addOverlay(OldMarker overlay) {
		markers.add(overlay);
		populate();
	}

	public void removeOverlay(OldMarker overlay) {
		// Captured before removal because later indexes shift: removing index 0 while the last
		// index is 2 makes it 1.
		OldMarker ultimo = getMarkerUltimoEnAbrirBalloon();
		markers.remove(overlay);
		// the last balloon's marker keeps its new position, or -1 when it was the one removed
		idMarkerUltimoEnAbrirBalloon = markers.indexOf(ultimo);
		populate();
	}
	
	public void replaceOverlay(OldMarker overlayOld, OldMarker overlayNew) {
		
		
		int oldPos = markers.indexOf(overlayOld);
		
		// An unknown old marker leaves the list alone; otherwise the last-balloon index now refers
		// to the new marker in the same slot.
		if(oldPos > -1){
			markers.set(oldPos, overlayNew);
			populate();
		}
		
	}

	public void showBalloon(OldMarker overlay) {
		int idMarker = markers.indexOf(overlay);
		// Opens the balloon as if tapped; markers not in the list are ignored, and a marker
		// without a balloon makes onTap return false.
		if(idMarker > -1) onTap(idMarker);
	}

	public OldMarker getMarkerUltimoEnAbrirBalloon(){
		return idMarkerUltimoEnAbrirBalloon > -1 ? markers.get(idMarkerUltimoEnAbrirBalloon) : null;
	}


	@Override
	protected OldMarker createItem(int i) {
		return markers.get(i);
	}

	@Override
	public int size() {
		return markers.size();
	}

	@Override
	protected boolean onTapBalloon(int index) {
		markers.get(index).onTapBalloon();
		return true;
	}
}
