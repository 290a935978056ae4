/*
 * Helpers shared by the screen tests. storeSections runs GetRootWSClient against whichever server
 * is up and saves the parsed sections into the app settings, so the shown tests call it after
 * StubServer.start() and before launching a screen. tapMenu and back drive the menu wheel and the
 * back key, then return the Activity that Host reports as started next.
 */
package com.belvitia.mexico.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belvitia.mexico.R;
import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.web.ws.GetRootWSClient;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Steps shared by the screens' tests. */
final class Screens {
	private Screens() {
	}

	/** Stores the stand-in's sections in the app settings, as the splash does. */
	static void storeSections() {
		// A bare Activity built through Robolectric is only there to give the client and the save
		// call a Context.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new GetRootWSClient(activity).execute(true, new OnWSResponseParsedListener() {
			public void onAppSectionsParsed(ArrayList<AppSection> sections) {
				UrlWebServices.saveAppSectionsToSD(activity.getApplicationContext(), sections);
			}
		}).release();
	}

	/** Taps the rotating menu, which opens the next item's screen. */
	static Activity tapMenu(Activity screen) {
		ViewGroup menu = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.vgMenuRotableContainer)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time, with no MOVE between them, make a tap at
		// (150, 88) in the menu's own coordinates.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 88, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 88, 0));
		return Host.waitForNext(5000);
	}

	/**
	 * Sends a back key-down to the screen and returns whatever Activity Host starts next.
	 */
	static Activity back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return Host.startNext();
	}
}
