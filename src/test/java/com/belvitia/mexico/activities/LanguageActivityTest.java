/*
 * Checks the switch to English from LanguageActivity. The flag images swap, the header and menu
 * texts change, HomeActivity's kept items are dropped and fetched again in English, and a
 * CategoriesActivity left open behind it reloads its rows. Each test starts from InicioActivity
 * with a logged-in user, which leads on to Home. The helpers read a TextView's text, the resource
 * id an ImageView's drawable was created from, and the first category row's title.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.InicioActivity;
import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.system.Sys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
	@Before
	public void setUp() {
		HomeActivity.clearHomeItems();
		MenuActivity.ACTIVITIES.clear();
		StubServer.start();
		User.setIsLogued(RuntimeEnvironment.getApplication(), true);
		// With the user logged in, the splash goes on to Home, which each test picks up through
		// Host.waitForNext.
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int image(Activity screen, int id) {
		// The resource id is what distinguishes the selected flag image from the plain one.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static HomeActivity homeWith(Activity home, String firstItem) {
		assertTrue(home instanceof HomeActivity);
		assertTrue(Host.waitFor(() -> HomeActivity.HOME_ITEMS.size() == 3, 10000));
		assertEquals(firstItem, HomeActivity.HOME_ITEMS.get(0).getName());
		return (HomeActivity) home;
	}

	private static String firstRow(CategoriesActivity categories) {
		// Returns null while the grid is empty, so waitFor can poll before the rows arrive.
		return categories.getGridView().getCount() == 0 ? null : ((BaseDataRow) categories.getGridView().getItemAtPosition(0)).getTitle();
	}

	@Test
	public void aFlagTurnsTextsAndHomeContentIntoItsLanguage() {
		Activity language = Screens.tapMenu(homeWith(Host.waitForNext(5000), "Cancún"));
		assertEquals(R.drawable.flag_selected_es, image(language, R.id.ivFlagEs));
		assertEquals(R.drawable.flag_en, image(language, R.id.ivFlagEn));
		assertEquals("Idioma", text(language, R.id.txtHeaderTitle));

		language.findViewById(R.id.ivFlagEn).performClick();
		assertEquals(Sys.Language.EN, Sys.getLanguage(language));
		assertEquals(R.drawable.flag_es, image(language, R.id.ivFlagEs));
		assertEquals(R.drawable.flag_selected_en, image(language, R.id.ivFlagEn));
		assertEquals("Language", text(language, R.id.txtHeaderTitle));
		assertEquals("Language", text(language, R.id.tvMenuItemBarTitle));
		// The Spanish items are dropped as soon as the flag is tapped, so Home has to fetch them
		// again.
		assertEquals(0, HomeActivity.HOME_ITEMS.size());
		// Back from the language screen reaches Home, whose first item now comes in English,
		// without the accent.
		homeWith(Screens.back(language), "Cancun");
		assertEquals("White sand beaches and a turquoise sea in the Mexican Caribbean.", HomeActivity.HOME_ITEMS.get(0).getDescription());
	}

	@Test
	public void aScreenLeftOpenReloadsInTheNewLanguage() {
		Host.waitForNext(5000); // the splash stores the sections and opens Home
		CategoriesActivity categories = (CategoriesActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class));
		assertTrue(Host.waitFor(() -> "Sol y playa".equals(firstRow(categories)), 10000));
		Activity language = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class));
		language.findViewById(R.id.ivFlagEn).performClick();

		// Leaving the language screen brings back the one left open behind it
		language.finish();
		Host.destroyFinished();
		// The header changes at once, but the grid rows load again asynchronously, hence the wait.
		assertEquals("Activities", text(categories, R.id.txtHeaderTitle));
		assertTrue(Host.waitFor(() -> "Sun and beach".equals(firstRow(categories)), 10000));
		// Three rows means the reload replaced the Spanish rows rather than adding to them.
		assertEquals(3, categories.getGridView().getCount());
	}
}
