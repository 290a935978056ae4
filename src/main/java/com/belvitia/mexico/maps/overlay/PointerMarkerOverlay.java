/*
 * Marker overlay that moves its marker to where the user lifts a finger. On ACTION_UP it converts
 * the touch pixels to a GeoPoint through the map projection, stores it in the inherited point
 * field, redraws the map, then passes the point to the listener.
 */
package com.belvitia.mexico.maps.overlay;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class PointerMarkerOverlay extends MarkerOverlay {

	public interface OnNewLocationPointedListener{
		public void onNewLocationPointed(GeoPoint location);
	}


	protected OnNewLocationPointedListener onNewLocationPointedListener=null;

	public PointerMarkerOverlay(Context ctx, GeoPoint loc, int resIdImagePin, MarkerAnchor markerAnchor, OnNewLocationPointedListener onNewLocationPointedListener){
		super(ctx, loc, resIdImagePin, markerAnchor);
		this.onNewLocationPointedListener = onNewLocationPointedListener;
	}



    @Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView)
    {
    	
    	// With a null listener the marker never moves, because the same check guards the whole
    	// update.
    	if (event.getAction() == MotionEvent.ACTION_UP && onNewLocationPointedListener != null) {
    		this.point = mapView.getProjection().fromPixels((int)event.getX(), (int)event.getY());
    		mapView.invalidate();
    		onNewLocationPointedListener.onNewLocationPointed(this.point);            
    	}

        // Returns false so the event is not consumed and the map and other overlays still receive
        // it.
        return false;
    }

}
