package com.belvitia.mexico.system.events;

import android.view.MotionEvent;
import android.view.View;

public class TouchSlide {
	/**
	 * Replaces any touch listener already set on the view.
	 */
	public static void registerOnTouchSlideListener(View vista, final OnTouchSlideListener listener) {
		 //register a listener for the event
		 vista.setOnTouchListener(new View.OnTouchListener() {
		     // One value per registered view, kept between the down and up events.
		     float  downXValue = 0.0f;
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		         switch (event.getAction()) {
		         
		             case MotionEvent.ACTION_DOWN:
		                 //Get finger position on press
		            	 downXValue = event.getX();
		                 break;
		             
		             case MotionEvent.ACTION_UP:
		                 //Get finger position on release
		                 float currentX = event.getX();
		                 // Equal positions, such as a tap, fire neither callback.
		                 if( downXValue < currentX){
		                 //Call left to right slide event
		                	 listener.onTouchSlideRight();
		                 }
		                 if( downXValue > currentX){
		                 //Call right to left slide event
		                     listener.onTouchSlideLeft();
		                 }
		                 break;
		         }
		         // Consumes every event, so the view's own click handling does not receive them.
		         return true;
		     }
		 });
	}
	
	public static void registerOnTouchSlideListener(OnTouchSlideListener listener,
													View...	vistas) {
		// The same listener is shared by all views, each with its own starting position.
		for (View v: vistas)
			registerOnTouchSlideListener(v, listener);		
	}
}
