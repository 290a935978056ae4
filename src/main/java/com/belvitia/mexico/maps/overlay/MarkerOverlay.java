package com.belvitia.mexico.maps.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Overlay that draws one marker drawable at point, anchored as markerAnchor says.
 */
public class MarkerOverlay extends MyOverlay {

	public enum MarkerAnchor { CENTER_BOTTOM }

	protected GeoPoint point = null;
	protected Drawable marker = null;

	public MarkerOverlay(Context ctx, GeoPoint loc, int resIdImagePin, MarkerAnchor markerAnchor) {
		super(ctx);
		this.point = loc;
		marker = ctx.getResources().getDrawable(resIdImagePin);
		// w - w / 2 rather than w / 2 keeps the full width for odd sizes: w 25 gives -12..13.
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		// CENTER_BOTTOM: the bounds put the bottom centre of the drawable at 0,0, which draw() moves onto the point.
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Drawn only in the non-shadow pass, so the marker is not painted twice.
		if (shadow) return;
		Point p = mapView.getProjection().toPixels(point, null);
		// save/restore undo the translate for the overlays drawn after this one.
		canvas.save();
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}
}
