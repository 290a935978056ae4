/*
 * Checks MenuActivity's static ACTIVITIES record of screens opened through the menu. Two menu taps
 * from Home record two entries, and each back press reopens the previous screen, destroys the one
 * being left and removes one entry.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belvitia.mexico.InicioActivity;
import com.belvitia.mexico.app.User;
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
		User.setIsLogued(RuntimeEnvironment.getApplication(), true);
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	@Test
	public void backReopensTheScreensLeftInReverseOrder() {
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
		Activity home = Host.waitForNext(5000);
		Activity language = Screens.tapMenu(home);
		Activity rehilete = Screens.tapMenu(language);
		assertTrue(rehilete instanceof RehileteActivity);
		// One entry each for Home to Language and for Language to Rehilete.
		assertEquals(2, MenuActivity.ACTIVITIES.size());

		Activity screen = Screens.back(rehilete);
		assertTrue(screen instanceof LanguageActivity);
		assertTrue(rehilete.isDestroyed());
		// A screen left through back is not recorded again
		assertEquals(1, MenuActivity.ACTIVITIES.size());
		screen = Screens.back(screen);
		// The second back press reaches Home and empties the record.
		assertTrue(screen instanceof HomeActivity);
		assertEquals(0, MenuActivity.ACTIVITIES.size());
	}
}
