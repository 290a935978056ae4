/*
 * Robolectric tests of DestinyActivity's six pages: detail, activities, gallery, hotels and
 * restaurants, weather, and nearby destinies. The pages are reached with arrow buttons that wrap
 * at both ends, or by swiping the navigation bar. The tests check each page's content, what grid
 * taps start, the weather texts and icons, the empty-section box, and a reload on return. Because
 * the data loads asynchronously, the tests wait through waitForWeather, and assertPage draws every
 * grid row from its adapter.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvitia.mexico.R;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.system.Sys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DestinyActivityTest {
	private static final String URL = StubServer.BASE_URL + "destiny/";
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

	@Test
	public void destinyPagesShowTheDestinyAndTheirTapsOpenTheirScreens() {
		DestiniesActivity list = (DestiniesActivity) Host.launch(new Intent(app, DestiniesActivity.class));
		AdapterView<?> grid = list.findViewById(R.id.gvItems);
		// Waits up to 10 s for four destiny cells to be laid out, since tap uses getChildAt.
		assertTrue(Host.waitFor(() -> grid.getChildCount() == 4, 10000));
		tap(grid, 0);
		DestinyActivity cancun = (DestinyActivity) Host.startNext();
		assertEquals(URL + "1", cancun.getIntent().getStringExtra("bk_url"));
		assertEquals("Cancún", cancun.getIntent().getStringExtra("bk_name"));
		waitForWeather(cancun);

		assertPage(cancun, 0, "Detalle", "Cancún ofrece playas de arena blanca, arrecifes y una zona hotelera de 22 kilómetros.\nDesde aquí se llega en barco a Isla Mujeres.");
		next(cancun);
		assertPage(cancun, 1, "Actividades", "Arrecife de Cancún", "Kayak en la laguna");
		next(cancun);
		assertPage(cancun, 2, "Galería", "Playa Delfines", "Laguna Nichupté", "Zona hotelera");
		// Tapping the gallery's second photo only records a start intent; FotoDetailActivity's
		// static PHOTO and GALLERY show what it was given: that photo and all three.
		tap(cancun.findViewById(R.id.gvItemsGallery), 1);
		assertEquals(FotoDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Laguna Nichupté", FotoDetailActivity.PHOTO.getName());
		assertEquals(3, FotoDetailActivity.GALLERY.size());
		next(cancun);
		assertPage(cancun, 3, "Hoteles & Restaurantes",
				"H Hotel Laguna Azul|Blvd. Kukulcán km 9, Zona Hotelera|+52 998 000 0001",
				"H Hotel Arena Blanca|Blvd. Kukulcán km 14, Zona Hotelera|+52 998 000 0002",
				"R La Palapa del Puerto|Av. Tulum 25, Centro|+52 998 000 0003");
		// From page 3, two right-to-left swipes reach pages 4 and 5. The right arrow from 5 wraps
		// to 0, the left arrow from 0 wraps back to 5, and a left-to-right swipe steps back to 4.
		swipe(cancun, -1);
		assertPage(cancun, 4, "Clima", "Cancun, Mexico 28°C");
		swipe(cancun, -1);
		assertPage(cancun, 5, "Destinos Cercanos", "Tulum");
		cancun.findViewById(R.id.btnFlechaRight).performClick();
		assertPage(cancun, 0, "Detalle", "Cancún ofrece playas de arena blanca, arrecifes y una zona hotelera de 22 kilómetros.\nDesde aquí se llega en barco a Isla Mujeres.");
		cancun.findViewById(R.id.btnFlechaLeft).performClick();
		swipe(cancun, 1);
		assertPage(cancun, 4, "Clima", "Cancun, Mexico 28°C");
		next(cancun);

		tap(cancun.findViewById(R.id.gvItemsDestinos), 0);
		Intent tulum = shadowOf(app).getNextStartedActivity();
		assertEquals(DestinyActivity.class.getName(), tulum.getComponent().getClassName());
		assertEquals(URL + "2", tulum.getStringExtra("bk_url"));
		assertEquals("Tulum", tulum.getStringExtra("bk_name"));
		// The activities row's intent must carry the row's id, its third-level URL and its name.
		tap(cancun.findViewById(R.id.gvItemsActividades), 0);
		Intent activity = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityN3Activity.class.getName(), activity.getComponent().getClassName());
		assertEquals("111", activity.getStringExtra("bk_id"));
		assertEquals(StubServer.BASE_URL + "activity3/111", activity.getStringExtra("bk_url"));
		assertEquals("Arrecife de Cancún", activity.getStringExtra("bk_name"));
	}

	@Test
	public void weatherPageShowsThePlaceWeatherWithIconsByCode() {
		// Guanajuato's current condition code is 3200 (not available), tomorrow's is 35 (mixed rain and hail)
		Sys.setLanguage(app, Sys.Language.EN);
		DestinyActivity d = open("4", "Guanajuato");
		waitForWeather(d);
		// Two left taps from page 0 go to 5 and then to 4, the weather page.
		d.findViewById(R.id.btnFlechaLeft).performClick();
		d.findViewById(R.id.btnFlechaLeft).performClick();
		assertEquals("Weather", text(d, R.id.txtSubtitle));
		assertEquals(4, ((ViewFlipper) d.findViewById(R.id.vfContent)).getDisplayedChild());
		assertEquals(R.drawable.clima_icon_3200, icon(d, R.id.wthIvImageHoy));
		assertEquals(R.drawable.clima_icon_35, icon(d, R.id.wthIvImageTomorrow));
		// The expected date is tomorrow's: day without padding, abbreviated English month and
		// four-digit year, so the test holds on any day.
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
		// ids and expected are parallel, 19 entries each, compared index by index.
		int[] ids = {R.id.wthTvLocation, R.id.wthTvTemperature, R.id.wthTvLow, R.id.wthTvHigh, R.id.wthTvTomorrowDate,
				R.id.wthTvTomorrowLow, R.id.wthTvTomorrowHigh, R.id.wthTvTomorrowDescription, R.id.wthTvWind,
				R.id.wthTvWindChill, R.id.wthTvWindDirection, R.id.wthTvWindSpeed, R.id.wthTvAtmosphere,
				R.id.wthTvAtmosphereHumidity, R.id.wthTvAtmosphereVisibility, R.id.wthTvAtmospherePressure,
				R.id.wthTvAstronomy, R.id.wthTvAstronomySunrise, R.id.wthTvAstronomySunset};
		String[] expected = {"Guanajuato, Mexico", "19°C", "Low: 11°", "High: 25°", "Tomorrow: " + tomorrow,
				"Low: 10°", "High: 24°", "Weather: Mixed rain and hail", "Wind",
				"Chill: 19°", "Direction: 270°", "Speed: 6 km/h", "Atmosphere",
				"Humidity: 52%", "Visibility: 16.09 km", "Pressure: 1018.3 mb",
				"Astronomy", "Sunrise: 7:05 am", "Sunset: 8:17 pm"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(d, ids[i]));
		}
	}

	@Test
	public void emptySectionShowsTheNoInformationBox() {
		// Oaxaca has activities, photos and weather but no hotels or restaurants
		DestinyActivity d = open("3", "Oaxaca");
		waitForWeather(d);
		View box = d.findViewById(R.id.vgNoInfoBox);
		// Records whether the no-information box shows on each page before turning; after six
		// turns the flipper wraps back to page 0.
		boolean[] shown = new boolean[6];
		for (int page = 0; page < 6; page++) {
			shown[page] = box.isShown();
			next(d);
		}
		assertEquals("[false, false, false, true, false, false]", Arrays.toString(shown));
		// The message is read after the loop, with page 0 in front; the text is there even while
		// the box is hidden.
		assertEquals("No hay información disponible.", text(d, R.id.tvNoInfo));
	}

	@Test
	public void aDestinyLeftBeforeItsDetailCameLoadsItOnReturn() {
		// With the server stopped the first load fails. The activity is then paused and stopped,
		// the server started and the activity brought back, so waitForWeather passes only if
		// returning loads the destiny again.
		StubServer.stop();
		DestinyActivity d = open("3", "Oaxaca");
		Host.idle(500);
		Host.controller(d).pause().stop();
		StubServer.start();
		Host.controller(d).restart().resume();
		waitForWeather(d);
	}

	private DestinyActivity open(String id, String name) {
		return (DestinyActivity) Host.launch(new Intent(app, DestinyActivity.class).putExtra("bk_url", URL + id).putExtra("bk_name", name));
	}

	/** The detail and the weather have both arrived and been shown. */
	private static void waitForWeather(DestinyActivity d) {
		// Both texts must be non-empty within 10 s, and a further 200 ms idle follows before the
		// caller reads the screen.
		assertTrue(Host.waitFor(() -> text(d, R.id.txtContentDescription).length() > 0 && text(d, R.id.wthTvTemperature).length() > 0, 10000));
		Host.idle(200);
	}

	private static void next(DestinyActivity d) {
		d.findViewById(R.id.btnFlechaRight).performClick();
		Host.idle(500);
	}

	/** Swipes the navigation bar: direction -1 right to left (next page), 1 left to right (previous). */
	private static void swipe(DestinyActivity d, int direction) {
		View bar = d.findViewById(R.id.vgNavigationBar);
		// The two events cross the bar's middle 80 px apart at y 10; with a 400 px bar and
		// direction -1, the press is at 240 and the release 100 ms later at 160.
		float x = bar.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40 * direction, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 40 * direction, 10, 0));
		Host.idle(500);
	}

	private static void tap(AdapterView<?> grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	/** The page in front, its subtitle, and what it shows: text, grid titles, venue rows or weather. */
	private static void assertPage(DestinyActivity d, int page, String subtitle, String... shown) {
		ViewFlipper flipper = d.findViewById(R.id.vfContent);
		assertEquals(page, flipper.getDisplayedChild());
		assertEquals(subtitle, text(d, R.id.txtSubtitle));
		View current = flipper.getCurrentView();
		List<String> items = new ArrayList<String>();
		// Page 0 is checked by its description and page 4 by location plus temperature; any other
		// page is read as an AdapterView.
		if (page == 0) {
			items.add(text(d, R.id.txtContentDescription));
		} else if (page == 4) {
			items.add(text(d, R.id.wthTvLocation) + " " + text(d, R.id.wthTvTemperature));
		} else {
			// every row, as its adapter draws it (a list taller than the page scrolls)
			AdapterView<?> rows = (AdapterView<?>) current;
			for (int i = 0; i < rows.getCount(); i++) {
				View row = rows.getAdapter().getView(i, null, rows);
				if (page == 3) {
					// Each venue row is written as a type letter, then name, address and contact
					// joined by '|'. The letter comes from the drawable id of the type icon, and
					// an unknown icon gives "? ".
					int type = icon(row, R.id.ivVenueType);
					items.add((type == R.drawable.venue_hotel ? "H " : type == R.drawable.venue_restaurante ? "R " : "? ")
							+ text(row, R.id.tvName) + "|" + text(row, R.id.tvAddress) + "|" + text(row, R.id.tvContact));
				} else {
					items.add(text(row, R.id.tvCatTitle));
				}
			}
		}
		assertEquals(Arrays.asList(shown), items);
		assertTrue(current.isShown());
		// An assertPage on an empty page fails here, so the empty-section test checks the box
		// itself.
		assertEquals(false, d.findViewById(R.id.vgNoInfoBox).isShown());
	}

	private static String text(Object parent, int id) {
		// Accepts an Activity, searched from its window's decor view, or a View such as an adapter
		// row.
		View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int icon(Object parent, int id) {
		View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		// Robolectric's drawable shadow reports the resource id the drawable was created from,
		// which the tests compare with R.drawable ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
