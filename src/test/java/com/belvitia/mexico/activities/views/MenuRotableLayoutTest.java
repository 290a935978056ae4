/*
 * Drives the rotating menu wheel through real touch events. touch and turn build DOWN, MOVE and UP
 * events on a circle around the wheel's centre. next waits for the Activity that Host sees started
 * and checks its class, its bar title and the drawable resource of its bar. Each test starts with
 * home items cleared, StubServer running and the user marked as logged in, and it closes every
 * screen afterwards.
 */
package com.belvitia.mexico.activities.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.mexico.InicioActivity;
import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.CategoriesActivity;
import com.belvitia.mexico.activities.DestiniesActivity;
import com.belvitia.mexico.activities.HomeActivity;
import com.belvitia.mexico.activities.LanguageActivity;
import com.belvitia.mexico.activities.MultimediaActivity;
import com.belvitia.mexico.activities.RehileteActivity;
import com.belvitia.mexico.activities.views.MenuRotableLayout.MenuItem;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuRotableLayoutTest {
	@Before
	public void setUp() {
		HomeActivity.clearHomeItems();
		StubServer.start();
		User.setIsLogued(RuntimeEnvironment.getApplication(), true);
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	@Test
	public void homeWrapsFromThreeHundredThirtyToThirtyDegrees() {
		// Each item owns a 60 degree sector. HOME's sector crosses the 360/0 seam. Lower bounds
		// are inclusive and upper bounds exclusive, so 330 is HOME and 30 is LANGUAGE.
		assertEquals(MenuItem.DESTINIES, MenuItem.fromDegrees(329.9f));
		assertEquals(MenuItem.HOME, MenuItem.fromDegrees(330));
		assertEquals(MenuItem.HOME, MenuItem.fromDegrees(0));
		assertEquals(MenuItem.HOME, MenuItem.fromDegrees(29.9f));
		assertEquals(MenuItem.LANGUAGE, MenuItem.fromDegrees(30));
	}

	private static void touch(View menu, int action, int degrees) {
		// The centre is 88 density-scaled pixels on both axes, and every touch lands 60 pixels
		// from it. Degrees 0 gives (c + 60, c), right of the centre. Because screen y grows
		// downward, larger angles move clockwise.
		float c = 88 * menu.getResources().getDisplayMetrics().density, r = 60;
		double a = Math.toRadians(degrees);
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, action, c + r * (float) Math.cos(a), c + r * (float) Math.sin(a), 0));
	}

	/** Touches the wheel right of its centre, turns it clockwise by turn degrees (0: a tap) and lets go. */
	private static void turn(Activity screen, int turn, String titleWhileTurning) {
		View menu = ((ViewGroup) screen.findViewById(R.id.vgMenuRotableContainer)).getChildAt(0);
		touch(menu, MotionEvent.ACTION_DOWN, 0);
		// MOVE events come every 10 degrees up to turn. A turn of 70 gives seven steps, 10 to 70.
		// A turn of 0 sends none, so DOWN and UP form a tap.
		for (int d = 10; d <= turn; d += 10) {
			touch(menu, MotionEvent.ACTION_MOVE, d);
		}
		if (turn > 0) {
			// While the finger is still down past a 60 degree step, the bar title already shows
			// the item the wheel has reached.
			assertEquals(titleWhileTurning, ((TextView) screen.findViewById(R.id.tvMenuItemBarTitle)).getText().toString());
		}
		touch(menu, MotionEvent.ACTION_UP, turn);
	}

	private static Activity next(Class<?> screen, String title, int bar) {
		Activity next = Host.waitForNext(5000);
		assertEquals(screen, next.getClass());
		assertEquals(title, ((TextView) next.findViewById(R.id.tvMenuItemBarTitle)).getText().toString());
		// getCreatedFromResId reports which drawable resource built the bar background, so each
		// screen's colour is checked.
		assertEquals(bar, shadowOf(next.findViewById(R.id.vgMenuItemBar).getBackground()).getCreatedFromResId());
		return next;
	}

	/**
	 * The left panel slides by its left margin: 0 when shown, minus its width when hidden.
	 */
	private static int leftMargin(Activity screen) {
		return ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.vgMenuLeft).getLayoutParams()).leftMargin;
	}

	@Test
	public void theBarHidesTheWheelAndEachItemOpensItsScreen() {
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
		Activity screen = next(HomeActivity.class, "Inicio", R.drawable.btn_bottom_red);

		// Idling first lets layout give the panel its width before it is read.
		Host.idle(200);
		View bar = screen.findViewById(R.id.vgMenuItemBar);
		int width = screen.findViewById(R.id.vgMenuLeft).getWidth();
		assertTrue(width > 0);
		bar.performClick();
		final Activity home = screen;
		assertTrue(Host.waitFor(() -> leftMargin(home) == -width, 3000));
		Host.idle(200);
		bar.performClick();
		assertTrue(Host.waitFor(() -> leftMargin(home) == 0, 3000));
		Host.idle(200);

		// A tap turns the wheel one item on
		turn(screen, 0, null);
		screen = next(LanguageActivity.class, "Idioma", R.drawable.btn_bottom_purple);
		turn(screen, 0, null);
		screen = next(RehileteActivity.class, "Rehilete", R.drawable.btn_bottom_blue);
		turn(screen, 0, null);
		screen = next(MultimediaActivity.class, "Multimedia", R.drawable.btn_bottom_green);
		turn(screen, 0, null);
		screen = next(CategoriesActivity.class, "Actividades", R.drawable.btn_bottom_orange);
		turn(screen, 0, null);
		screen = next(DestiniesActivity.class, "Destinos", R.drawable.btn_bottom_wine);
		// Turning by hand past the next 60 degree step selects it as the wheel turns
		turn(screen, 70, "Inicio");
		next(HomeActivity.class, "Inicio", R.drawable.btn_bottom_red);
	}

	@Test
	public void aScreenDestroyedWhileItsWheelSettlesOpensNothingAndDoesNotCrash() throws InterruptedException {
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected, so a crash after the screens close
		// fails the check below. The previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
			turn(next(HomeActivity.class, "Inicio", R.drawable.btn_bottom_red), 0, null);
			Host.closeAll();
			// The wait is in real time, not looper idling, so work left on other threads has time
			// to run, and to fail, after the close.
			Thread.sleep(1000);
			assertEquals("[]", crashes.toString());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
