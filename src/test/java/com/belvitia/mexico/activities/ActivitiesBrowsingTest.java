/*
 * Robolectric tests of browsing from CategoriesActivity through the first-, second- and
 * third-level activity screens down to a destiny. They also cover the two-page arrow navigation
 * and categories read back from the database once the stub server is gone. Each test starts with
 * MenuActivity.ACTIVITIES empty and the stub server running, and calls Screens.storeSections
 * before any activity is launched.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.web.ws.data.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesBrowsingTest {
	private static final String WS = StubServer.BASE_URL;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MenuActivity.ACTIVITIES.clear();
		StubServer.start();
		Screens.storeSections();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> rows(Activity a, int count) {
		GridView g = (GridView) a.findViewById(R.id.gvItems);
		// Waits up to 5 s for the adapter to hold exactly count rows, then reads each row's title
		// through BaseDataRow; any other count fails the test.
		assertTrue(Host.waitFor(() -> g.getCount() == count, 5000));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			titles.add(((BaseDataRow) g.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	/** Taps the row shown at i and starts the screen it asks for. */
	private static Activity tapRow(Activity a, int i) {
		GridView g = (GridView) a.findViewById(R.id.gvItems);
		// performItemClick needs the row's child view, so this waits up to 2 s for at least i + 1
		// children before tapping.
		assertTrue(Host.waitFor(() -> g.getChildCount() > i, 2000));
		g.performItemClick(g.getChildAt(i), i, g.getItemIdAtPosition(i));
		return Host.waitForNext(2000);
	}

	private static void assertExtras(Activity a, String id, String url) {
		// Screens receive the tapped item's id and URL as the "bk_id" and "bk_url" extras.
		assertEquals(id, a.getIntent().getStringExtra("bk_id"));
		assertEquals(url, a.getIntent().getStringExtra("bk_url"));
	}

	@Test
	public void categoryActivityAndSubActivityLeadToTheDestination() {
		// English gives the English titles; without it, the offline test reads the Spanish names.
		Sys.setLanguage(app, Sys.Language.EN);
		Activity categories = Host.launch(new Intent(app, CategoriesActivity.class));
		assertEquals(Arrays.asList("Sun and beach", "Culture", "Adventure"), rows(categories, 3));

		// Row 1 is "Culture", which carries id 2, so the next screen gets category/2.
		Activity n1 = tapRow(categories, 1);
		assertExtras(n1, "2", WS + "category/2");
		assertEquals(Arrays.asList("Archaeological sites", "Colonial cities", "Gastronomy"), rows(n1, 3));
		assertEquals("Culture", text(n1, R.id.txtHeaderTitle));
		assertEquals("Archaeological sites, colonial cities and traditional cooking.", text(n1, R.id.txtContentDescription));
		// Turns to the second page, where the activity rows are, before tapping one.
		n1.findViewById(R.id.btnFlechaRight).performClick();

		Activity n2 = tapRow(n1, 0);
		assertExtras(n2, "21", WS + "activity2/21");
		assertEquals(Arrays.asList("Monte Alban", "Tulum archaeological site"), rows(n2, 2));
		assertEquals("Archaeological sites", text(n2, R.id.txtHeaderTitle));
		assertEquals("Walk through the cities of the ancient peoples.", text(n2, R.id.txtContentDescription));
		assertEquals(View.VISIBLE, n2.findViewById(R.id.btnCompartir).getVisibility());
		n2.findViewById(R.id.btnFlechaRight).performClick();

		Activity n3 = tapRow(n2, 0);
		assertExtras(n3, "211", WS + "activity3/211");
		// The third-level detail arrives asynchronously, so the description is waited for rather
		// than read at once.
		assertTrue(Host.waitFor(() -> text(n3, R.id.txtContentDescription).equals("The ancient Zapotec capital on a mountain top."), 5000));
		assertEquals("Monte Alban", text(n3, R.id.txtHeaderTitle));

		n3.findViewById(R.id.btnDestino).performClick();
		Activity destiny = Host.waitForNext(2000);
		assertEquals(DestinyActivity.class, destiny.getClass());
		assertEquals(WS + "destiny/3", destiny.getIntent().getStringExtra("bk_url"));
		assertTrue(Host.waitFor(() -> text(destiny, R.id.txtHeaderTitle).equals("Oaxaca"), 5000));
	}

	@Test
	public void arrowsTurnThePagesBothWaysAndWrap() {
		Intent intent = new Intent(app, ActivityN1Activity.class);
		intent.putExtra("bk_id", "1");
		intent.putExtra("bk_url", WS + "category/1");
		intent.putExtra("bk_name", "Sol y playa");
		Activity n1 = Host.launch(intent);
		ViewFlipper pages = (ViewFlipper) n1.findViewById(R.id.vfContent);
		View right = n1.findViewById(R.id.btnFlechaRight);
		View left = n1.findViewById(R.id.btnFlechaLeft);
		// Parallel arrays: taps[i] is pressed (null means only look) and page[i] is the page then
		// expected. Trace: 0, right to 1, right wraps to 0, left wraps to 1, left to 0.
		View[] taps = {null, right, right, left, left};
		int[] page = {0, 1, 0, 1, 0};
		for (int i = 0; i < taps.length; i++) {
			if (taps[i] != null) {
				taps[i].performClick();
				Host.idle(500);
			}
			assertEquals(page[i], pages.getDisplayedChild());
			// No language is set here, so the subtitles are the Spanish ones.
			assertEquals(page[i] == 0 ? "Detalle" : "Actividades", text(n1, R.id.txtSubtitle));
		}
	}

	@Test
	public void categoriesComeBackFromTheDatabaseOffline() {
		// Loading once online, and waiting for the three rows, fills the database before the
		// server stops.
		rows(Host.launch(new Intent(app, CategoriesActivity.class)), 3);
		Host.closeAll();
		StubServer.stop();

		Activity offline = Host.launch(new Intent(app, CategoriesActivity.class));
		assertEquals(Arrays.asList("Sol y playa", "Cultura", "Aventura"), rows(offline, 3));
		// The row's object is the stored Category, so its id, URL and thumbnail must survive the
		// round trip.
		Category second = (Category) ((BaseDataRow) ((GridView) offline.findViewById(R.id.gvItems)).getItemAtPosition(1)).getObject();
		assertEquals("2", second.getId());
		assertEquals(WS + "category/2", second.getUrl());
		assertEquals("http://api.example/images/ruinas.png", second.getThumbnail());
	}
}
