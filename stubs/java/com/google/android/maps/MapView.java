// Stand-in for the Google Maps v1 add-on (com.google.android.maps); it draws no map.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map, only its overlays and child views. Its projection is linear: the map centre is at
 * the view's centre pixel (getWidth()/2, getHeight()/2), one pixel is E6_PER_PIXEL microdegrees,
 * x grows with longitude and y grows as latitude falls.
 */
public class MapView extends ViewGroup {

	/** Stand-in only: microdegrees per pixel of the linear projection. */
	public static final int E6_PER_PIXEL = 1000;

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int BOTTOM_CENTER = 81;

		public int mode = MODE_MAP;
		public GeoPoint point;
		public int alignment;

		/**
		 * A child pinned to a map point; MapView lays out its bottom centre on that point.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);

	private final Projection projection = new Projection() {
		@Override
		public GeoPoint fromPixels(int x, int y) {
			return new GeoPoint(center.getLatitudeE6() - (y - getHeight() / 2) * E6_PER_PIXEL,
					center.getLongitudeE6() + (x - getWidth() / 2) * E6_PER_PIXEL);
		}

		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) out = new Point();
			out.set(getWidth() / 2 + (in.getLongitudeE6() - center.getLongitudeE6()) / E6_PER_PIXEL,
					getHeight() / 2 - (in.getLatitudeE6() - center.getLatitudeE6()) / E6_PER_PIXEL);
			return out;
		}
	};

	/**
	 * apiKey is ignored; the Maps MapView needs it to load map tiles.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams) {
				projection.toPixels(((LayoutParams) child.getLayoutParams()).point, p);
				// alignment and mode are ignored: each pinned child is bottom-centred, where Maps
				// honours them.
				child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (int i = 0; i < overlays.size(); i++) overlays.get(i).draw(canvas, this, true);
		for (int i = 0; i < overlays.size(); i++) overlays.get(i).draw(canvas, this, false);
		super.dispatchDraw(canvas);
	}

	/**
	 * Offers the touch to the overlays, topmost (last added) first; on ACTION_UP the point under
	 * the finger is then offered to onTap, topmost first, until one takes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) return true;
		}
		// Drags never pan the map, unlike Maps.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) break;
			}
		}
		return true;
	}
}
