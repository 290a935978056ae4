/*
 * A MarkerOverlay fixed to the pin drawable, passing MarkerAnchor.CENTER_BOTTOM as its anchor to
 * the parent constructor.
 */
package com.belvitia.mexico.maps.overlay;

import android.content.Context;

import com.belvitia.mexico.R;
import com.google.android.maps.GeoPoint;

public class PinMarkerOverlay extends MarkerOverlay{



    public PinMarkerOverlay(Context ctx, GeoPoint loc) {
    	super(ctx, loc, R.drawable.pin, MarkerAnchor.CENTER_BOTTOM);
    }


}
