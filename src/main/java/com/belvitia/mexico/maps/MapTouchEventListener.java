/*
 * Callback pair for touch down and touch up on a map, passing the raw MotionEvent plus the touched
 * latitude and longitude.
 */
package com.belvitia.mexico.maps;

import android.view.MotionEvent;

public interface MapTouchEventListener {

	public void touchDown(MotionEvent event, double latitude, double longitude);
	
	public void touchUp(MotionEvent event, double latitude, double longitude);
	
	
}
