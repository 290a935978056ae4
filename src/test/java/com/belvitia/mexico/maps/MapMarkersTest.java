/*
 * Tests the map marker code on a MapView laid out at 400 by 400 pixels. It covers GeoPunto's
 * degree round trip, OldMyItemizedOverlay's tap hit-testing, its balloon, and its bookkeeping on
 * add, remove, replace and clear. It also checks the position that PointerMarkerOverlay reports
 * for a tap. Every coordinate passed to tap is a pixel on that view.
 */
package com.belvitia.mexico.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.MapaActivity.TipoMarker;
import com.belvitia.mexico.maps.overlay.MarkerOverlay.MarkerAnchor;
import com.belvitia.mexico.maps.overlay.PointerMarkerOverlay;
import com.belvitia.mexico.maps.overlay.old.marker.OldMarker;
import com.belvitia.mexico.maps.overlay.old.marker.OldMyItemizedOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapMarkersTest {
	private Context ctx;
	private MapView map;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		map = new MapView(ctx, "key");
		// An exact 400 by 400 measure and layout put the map centre at pixel (200,200), which
		// every tap position below assumes.
		map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 400, 400);
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP comes 10 ms after the DOWN at the same point: a short press with no movement.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void degreesComeBackToTheSixthDecimal() {
		// Six decimal places must survive: 21.161908 reads back within 1e-7, and a clone keeps the
		// same E6 values.
		GeoPunto p = new GeoPunto(21.161908, -86.851528);
		assertEquals(21.161908, p.getLat(), 1e-7);
		assertEquals(-86.851528, p.getLng(), 1e-7);
		GeoPunto copy = p.clone();
		assertEquals(p.getLatitudeE6(), copy.getLatitudeE6());
		assertEquals(p.getLongitudeE6(), copy.getLongitudeE6());
	}

	@Test
	public void tappedMarkerShowsItsBalloonAndTheBalloonReachesItsListener() {
		ShapeDrawable d = new ShapeDrawable();
		d.setIntrinsicWidth(20);
		d.setIntrinsicHeight(30);
		OldMyItemizedOverlay overlay = new OldMyItemizedOverlay(d, map);
		final List<String> tapped = new ArrayList<>();
		// Map centre (0,0) is pixel (200,200); 1 pixel = 1000 E6 units in the stand-in's projection.
		overlay.addOverlay(new OldMarker(TipoMarker.values()[0], 0, 0, "Cancún", "Playas", () -> tapped.add("Cancún")));
		// Longitude 100000 is 100 pixels right of centre, which puts Tulum at (300,200). The tap
		// at (300,190) lies 10 pixels above it and far from Cancún at (200,200).
		overlay.addOverlay(new OldMarker(TipoMarker.values()[0], 0, 100000, "Tulum", "Ruinas", () -> tapped.add("Tulum")));
		map.getOverlays().add(overlay);

		tap(map, 300, 190);

		assertTrue(overlay.isBalloonOpen());
		// The balloon is the map's first child view. Inside it, the title and the snippet are the
		// first two TextViews.
		ViewGroup inner = (ViewGroup) ((ViewGroup) map.getChildAt(0)).getChildAt(0);
		assertEquals("Tulum", ((TextView) inner.getChildAt(0)).getText().toString());
		assertEquals("Ruinas", ((TextView) inner.getChildAt(1)).getText().toString());
		// Tapping the balloon runs only the shown marker's callback. Cancún's callback never
		// fires.
		tap(inner, 5, 5);
		assertEquals(List.of("Tulum"), tapped);
	}

	@Test
	public void removedReplacedAndClearedMarkersLeaveNoStaleTapOrBalloonIndex() {
		ShapeDrawable d = new ShapeDrawable();
		d.setIntrinsicWidth(20);
		d.setIntrinsicHeight(30);
		OldMyItemizedOverlay overlay = new OldMyItemizedOverlay(d, map);
		OldMarker cancun = new OldMarker(TipoMarker.values()[0], 0, 0, "Cancún", "Playas");
		OldMarker tulum = new OldMarker(TipoMarker.values()[0], 0, 100000, "Tulum", "Ruinas");
		OldMarker merida = new OldMarker(TipoMarker.values()[0], 0, -100000, "Mérida", "Cenotes");
		overlay.addOverlay(cancun);
		overlay.addOverlay(tulum);
		map.getOverlays().add(overlay);
		tap(map, 300, 190); // opens Tulum's balloon and centres the map on Tulum: Cancún is now at pixel (100,200)

		// After the removal, neither the marker list nor the last-opened marker may hold Tulum. A
		// tap on its old spot finds nothing, and getMarkerUltimoEnAbrirBalloon is null.
		overlay.removeOverlay(tulum);
		tap(map, 200, 190); // where Tulum was: nothing left to tap
		assertNull(overlay.getMarkerUltimoEnAbrirBalloon());

		overlay.replaceOverlay(cancun, merida);
		// Mérida's longitude of -100000 puts it 100 pixels left of Cancún's current (100,200), at
		// (0,200).
		tap(map, 0, 190); // Mérida, in Cancún's place in the list, at pixel (0,200)
		assertSame(merida, overlay.getMarkerUltimoEnAbrirBalloon());

		overlay.clearOverlays();
		tap(map, 200, 190); // where Mérida was, now the map's centre
		assertNull(overlay.getMarkerUltimoEnAbrirBalloon());
	}

	@Test
	public void pointerReportsTheTappedPoint() {
		final GeoPoint[] pointed = new GeoPoint[1];
		PointerMarkerOverlay pointer = new PointerMarkerOverlay(ctx, new GeoPoint(0, 0), R.drawable.pin, MarkerAnchor.CENTER_BOTTOM,
				location -> pointed[0] = location);
		map.getOverlays().add(pointer);

		tap(map, 250, 150);

		// The tap at (250,150) is 50 pixels right of centre and 50 above it. At 1000 E6 units per
		// pixel, that is 50000 for both values, with upward meaning a higher latitude.
		assertEquals(50000, pointed[0].getLatitudeE6());
		assertEquals(50000, pointed[0].getLongitudeE6());
	}
}
