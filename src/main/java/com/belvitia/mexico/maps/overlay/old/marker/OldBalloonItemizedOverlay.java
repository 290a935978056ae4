/*
 * Itemized overlay that, when a tapped item has a balloon, shows a single reusable balloon view
 * above it and pans the map there. The balloon view is created on the first such tap and added to
 * the MapView; later taps reuse it with new layout params. Opening it hides the balloon of every
 * other OldBalloonItemizedOverlay on the map, and touching the balloon calls onTapBalloon with the
 * item's index if the concrete class declares that method.
 */
package com.belvitia.mexico.maps.overlay.old.marker;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.lang.reflect.Method;
import java.util.List;

public abstract class OldBalloonItemizedOverlay<Item> extends ItemizedOverlay<OverlayItem> {
	private MapView mapView;
	private OldBalloonOverlayView balloonView;
	private View clickRegion;
	private int viewOffset;
	final MapController mc;
	/**
	 * Index of the item whose balloon opened last; -1 until a balloon opens, and hideBalloon does
	 * not reset it.
	 */
	public int idMarkerUltimoEnAbrirBalloon = -1;

	public OldBalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.viewOffset = 0;
		this.mapView = mapView;
		mc = mapView.getController();
	}

	/**
	 * Only takes effect if called before the first balloon is created, because the offset is
	 * passed to the view's constructor once and a recycled view keeps its padding.
	 */
	public void setBalloonBottomOffset(int pixels){
		this.viewOffset = pixels;
	}

	/**
	 * Default does nothing; setBalloonTouchListener wires balloon touches only when the concrete
	 * class declares its own version.
	 */
	protected boolean onTapBalloon(int index) {
		return false;
	}

	@Override
	protected final boolean onTap(int index) {

		boolean isRecycled;

		// Items are cast to OldMarker, so a subclass whose createItem returns another OverlayItem
		// type fails here with ClassCastException.
		final OldMarker marcador =  (OldMarker)createItem(index);

		if(marcador.tieneBallon()){


			idMarkerUltimoEnAbrirBalloon = index;

			final int thisIndex = index;

			GeoPoint point = marcador.getPoint();


			isRecycled = true;

			if (balloonView == null) {
				balloonView = new OldBalloonOverlayView(mapView.getContext(), viewOffset);
				clickRegion = balloonView.getChildAt(0);
				isRecycled = false;
			}

			// Hides the balloon, fresh or recycled, before new data and position are applied; it
			// is made visible again further down.
			hideBalloon();


			//desactivamos el resto de popups
			List<Overlay> mapOverlays = mapView.getOverlays();
			// With only one overlay on the map there are no other balloons to close.
			if (mapOverlays.size() > 1) {
				hideOtherBalloons(mapOverlays);
			}


			balloonView.setData(createItem(index));            

			MapView.LayoutParams params = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
					point, MapView.LayoutParams.BOTTOM_CENTER);
			// MODE_MAP ties the view to the geo point, so the balloon moves with the map when it
			// pans.
			params.mode = MapView.LayoutParams.MODE_MAP;

			// Reattached on every tap so the listener captures the current index.
			setBalloonTouchListener(thisIndex);

			balloonView.setVisibility(View.VISIBLE);
			balloonView.setIsBalloonOpen(true);

			// A recycled view is already a child of the MapView, so it only gets new params;
			// adding it again would throw IllegalStateException.
			if (isRecycled) {
				balloonView.setLayoutParams(params);
			} else {
				mapView.addView(balloonView, params);
			}
			mc.animateTo(point);
			return true;
		} else return false;
	}

	public boolean isBalloonOpen(){
		if(balloonView==null) return false;
		else return balloonView.isBalloonOpen();
	}
	public void hideBalloon(){
		if(balloonView != null){
			balloonView.setVisibility(View.GONE);
			balloonView.setIsBalloonOpen(false);
		}
	}

	private void hideOtherBalloons(List<Overlay> overlays)
	{
		for (Overlay overlay : overlays) {
			if (overlay instanceof OldBalloonItemizedOverlay<?> && overlay != this) {
				((OldBalloonItemizedOverlay<?>) overlay).hideBalloon();
			}
		}	
	}


	private void setBalloonTouchListener(final int thisIndex) {
		try {

			// only attach the listener when the subclass declares onTapBalloon
			// Works as a probe only: getDeclaredMethod sees methods declared on the concrete class
			// itself, and when that class lacks one the listener is not attached.
			Method m = getClass().getDeclaredMethod("onTapBalloon", new Class[] { int.class});

			clickRegion.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					Drawable d = v.getBackground();
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						// setState returns true only when the drawable's look changes, so it is
						// redrawn only then: pressed state on down, cleared on up.
						if (d.setState(new int[] { android.R.attr.state_pressed })){
							d.invalidateSelf();
						}
						result = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (d.setState(new int[] {})){
							d.invalidateSelf();
						}
						// The tap callback fires on release, not on press.
						onTapBalloon(thisIndex);
						result = true;
					}
					return result;
				}
			});
		} catch (SecurityException e) {
			Log.e("OldBalloonItemizedOverlay", "setBalloonTouchListener reflection SecurityException");
			return;
		} catch (NoSuchMethodException e) {
			// method not overridden - do nothing
		}
	}


}
