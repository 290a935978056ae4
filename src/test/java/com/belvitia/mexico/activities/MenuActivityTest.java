package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belvitia.mexico.InicioActivity;
import com.belvitia.mexico.R;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	@Before
	public void setUp() {
		HomeActivity.clearHomeItems();
		MenuActivity.ACTIVITIES.clear();
		StubServer.start();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	/** Taps the rotating menu, which opens the next item's screen. */
	private static Activity tapMenu(Activity screen) {
		ViewGroup menu = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.vgMenuRotableContainer)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 88, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 88, 0));
		return Host.waitForNext(5000);
	}

	private static Activity back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return Host.startNext();
	}

	@Test
	public void backReopensTheScreensLeftInReverseOrder() {
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
		Activity home = Host.waitForNext(5000);
		Activity language = tapMenu(home);
		Activity rehilete = tapMenu(language);
		assertTrue(rehilete instanceof RehileteActivity);
		assertEquals(2, MenuActivity.ACTIVITIES.size());

		Activity screen = back(rehilete);
		assertTrue(screen instanceof LanguageActivity);
		assertTrue(rehilete.isDestroyed());
		// A screen left through back is not recorded again
		assertEquals(1, MenuActivity.ACTIVITIES.size());
		screen = back(screen);
		assertTrue(screen instanceof HomeActivity);
		assertEquals(0, MenuActivity.ACTIVITIES.size());
	}
}
