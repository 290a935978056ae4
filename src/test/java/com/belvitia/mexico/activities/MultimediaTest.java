/*
 * Walks through the three sections of the Multimedia screen. Each of the two video lists shows its
 * titles and plays the tapped video through an ACTION_VIEW intent. The gallery opens a photo
 * viewer that swipes between photos and stops at the first and last. A photo is identified by
 * comparing the centre pixel of the shown bitmap with that of the image file under stubs/images.
 * setUp clears MenuActivity.ACTIVITIES and the static FotoDetailActivity.GALLERY and stores the
 * sections; tap waits for the grid to lay out a cell before clicking it.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.system.Sys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The native graphics mode set below gives decoded bitmaps real pixels, which shows compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultimediaTest {
	private final Application app = RuntimeEnvironment.getApplication();


	@Before
	public void setUp() {
		MenuActivity.ACTIVITIES.clear();
		// The static gallery is reset so that a viewer cannot open on photos kept from a previous
		// test.
		FotoDetailActivity.GALLERY = null;
		StubServer.start();
		Screens.storeSections();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	/** Taps the grid's cell at the position, once the grid shows it. */
	static void tap(GridView grid, int position) {
		// performItemClick needs the cell's view, which exists only once the grid has laid out
		// more than position children.
		assertTrue(Host.waitFor(() -> grid.getChildCount() > position, 5000));
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	static String title(GridView grid, int position) {
		return ((BaseDataRow) grid.getItemAtPosition(position)).getTitle();
	}

	@Test
	public void eachVideoListShowsItsVideosAndATapPlaysOne() {
		String[][] expected = {
				{"Spot México: playas", "Spot México: cultura", "Spot México: sabores"},
				{"Recorrido por Tulum", "Un día en Guanajuato"}};
		// type 0 taps grid position 1 (static videos) and type 1 taps position 2 (dynamic videos).
		for (int type = 0; type < 2; type++) {
			Activity multimedia = Host.launch(new Intent(app, MultimediaActivity.class));
			// Sections in the grid: galleries, static videos, dynamic videos
			tap((GridView) multimedia.findViewById(R.id.gvItems), type + 1);
			Activity videos = Host.waitForNext(2000);
			assertTrue(videos instanceof VideosActivity);
			GridView grid = (GridView) videos.findViewById(R.id.gvItems);
			int count = expected[type].length;
			assertTrue(Host.waitFor(() -> grid.getCount() == count, 10000));
			for (int i = 0; i < count; i++) {
				assertEquals(expected[type][i], title(grid, i));
			}
			// Taps the last video. With counts 3 and 2 this is estatico3 and then dinamico2,
			// matching the URL check.
			tap(grid, count - 1);
			Intent play = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, play.getAction());
			assertEquals("http://api.example/videos/v/" + (type == 0 ? "estatico3" : "dinamico2"), play.getDataString());
			// Closing everything lets the next round launch Multimedia fresh.
			Host.closeAll();
		}

		// The language changes while the sections show: they come again in it, in new rows
		Activity multimedia = Host.launch(new Intent(app, MultimediaActivity.class));
		GridView sections = (GridView) multimedia.findViewById(R.id.gvItems);
		assertTrue(Host.waitFor(() -> sections.getChildCount() == 3, 5000));
		Sys.setLanguage(app, Sys.Language.EN);
		// Pausing and resuming after the language change makes the screen load its sections again.
		Host.controller(multimedia).pause().resume();
		Host.idle(500);
		assertEquals("Galleries", ((TextView) sections.getChildAt(0).findViewById(R.id.tvCatTitle)).getText().toString());
	}

	/** Opens the gallery from Multimedia and the viewer on the photo at the position. */
	private FotoDetailActivity openPhoto(int position) {
		tap((GridView) Host.launch(new Intent(app, MultimediaActivity.class)).findViewById(R.id.gvItems), 0);
		Activity gallery = Host.waitForNext(2000);
		assertTrue(gallery instanceof GalleryActivity);
		GridView grid = (GridView) gallery.findViewById(R.id.gvItems);
		// The stand-in's galleries: photos 1, 4, 6 and 7
		assertTrue(Host.waitFor(() -> grid.getCount() == 4, 10000));
		assertEquals("Playa Delfines", title(grid, 0));
		tap(grid, position);
		return (FotoDetailActivity) Host.waitForNext(2000);
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends a down event at fromX and an up event 100 ms later at toX, both at y 100. Going
		// 400 to 100 is a leftward swipe, which the tests expect to show the next photo; 100 to
		// 400 shows the previous one.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
		Host.idle(100);
	}

	private static String shownName(Activity viewer) {
		return ((TextView) viewer.findViewById(R.id.txtInfoBoxTitle)).getText().toString();
	}

	/** True once the viewer shows the stand-in's image of that name (a flat colour). */
	private static boolean shows(Activity viewer, String image) {
		ImageView iv = (ImageView) viewer.findViewById(R.id.ivImage);
		// Returns false while no BitmapDrawable is set, meaning the image is still loading.
		if (!(iv.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		Bitmap served;
		try {
			// The path is resolved against the working directory.
			served = BitmapFactory.decodeStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/images", image))));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		int b = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
		// Compares the three colour bytes at shifts 0, 8 and 16 and ignores alpha, allowing a
		// difference of up to 24 each. For example, 0xFF336699 against 0xFF3A6699 differs by 7 in
		// the top colour byte and so matches.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 24) return false;
		}
		return true;
	}

	@Test
	public void aGalleryPhotoOpensInTheViewerAndASwipeShowsTheNext() {
		FotoDetailActivity viewer = openPhoto(0);
		assertTrue(Host.waitFor(() -> shows(viewer, "playa.png"), 10000));
		assertEquals("Playa Delfines", shownName(viewer));
		assertEquals("El mirador de la zona hotelera.", ((TextView) viewer.findViewById(R.id.txtInfoBoxText)).getText().toString());
		View infoBox = viewer.findViewById(R.id.vgInfoBox);
		assertEquals(View.GONE, infoBox.getVisibility());
		viewer.findViewById(R.id.vgBtnInfo).performClick();
		assertEquals(View.VISIBLE, infoBox.getVisibility());
		viewer.findViewById(R.id.vgBtnInfo).performClick();
		assertEquals(View.GONE, infoBox.getVisibility());

		swipe(viewer.findViewById(R.id.ivImage), 400, 100);
		assertTrue(Host.waitFor(() -> shows(viewer, "ruinas.png"), 10000));
		assertEquals("El Castillo de Tulum", shownName(viewer));
		assertEquals("El templo principal sobre el acantilado.", ((TextView) viewer.findViewById(R.id.txtInfoBoxText)).getText().toString());

		// Recreated (its configuration changed), the viewer shows the same photo
		FotoDetailActivity recreated = (FotoDetailActivity) Host.recreate(viewer);
		// The recreated activity is a new instance, so the polling reads it rather than the old
		// viewer.
		assertTrue(Host.waitFor(() -> shows(recreated, "ruinas.png"), 10000));
		assertEquals("El Castillo de Tulum", shownName(recreated));
	}

	@Test
	public void theViewerStopsAtEitherEnd() {
		// Position 3 is the last of the four photos.
		FotoDetailActivity viewer = openPhoto(3);
		View image = viewer.findViewById(R.id.ivImage);
		assertTrue(Host.waitFor(() -> shows(viewer, "comida.png"), 10000));
		// Swiping toward the next photo from the last one leaves the last photo showing.
		swipe(image, 400, 100);
		assertEquals("Mercado 20 de Noviembre", shownName(viewer));
		assertTrue(shows(viewer, "comida.png"));

		// Three backward swipes move from the fourth photo to the first.
		for (int i = 0; i < 3; i++) {
			swipe(image, 100, 400);
		}
		assertTrue(Host.waitFor(() -> shows(viewer, "playa.png"), 10000));
		// One more backward swipe from the first photo changes nothing.
		swipe(image, 100, 400);
		assertEquals("Playa Delfines", shownName(viewer));
		assertTrue(shows(viewer, "playa.png"));
	}
}
