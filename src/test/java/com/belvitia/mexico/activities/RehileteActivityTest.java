package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.web.ws.data.Destiny;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
public class RehileteActivityTest {
	/** The person at the microphone: blowing (loud samples) or silent (quiet ones). */
	private volatile boolean blowing = false;
	/**
	 * Amplitude of each sample while blowing. Silence reads 500, so anything up to that must leave
	 * the wheel still. A test may lower it to make the wheel turn more slowly.
	 */
	private volatile int loudness = 25000;
	private RehileteActivity pinwheel;
	private Gallery gallery;

	@Before
	public void setUp() {
		// A static list, so without clearing it would still hold what earlier tests added.
		MenuActivity.ACTIVITIES.clear();
		// Every read returns a square wave of +amplitude and -amplitude, so each sample has the
		// full amplitude, for example 25000, -25000, 25000. The audio is read off the test thread,
		// which is why blowing and loudness are volatile.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int off, int size, boolean blocking) {
				int amplitude = blowing ? loudness : 500;
				for (int i = 0; i < size; i++) {
					a[off + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
				}
				return size;
			}
		});
		StubServer.start();
		// Must run before the launch, because the screen reads its sections from the app settings.
		Screens.storeSections();
		pinwheel = (RehileteActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), RehileteActivity.class));
		gallery = (Gallery) pinwheel.findViewById(R.id.gallery);
		// The stand-in's 4 destinations, wrapped with a copy of each end; the first one selected
		assertTrue(Host.waitFor(() -> gallery.getCount() == 6 && gallery.getSelectedItemPosition() == 1, 10000));
	}

	@After
	public void tearDown() {
		blowing = false;
		Host.closeAll();
		StubServer.stop();
		ShadowAudioRecord.clearSource();
	}

	private String selected() {
		return ((Destiny) gallery.getSelectedItem()).getName();
	}

	@Test
	public void blowingForSecondsWalksTheDestinationsThenTheWheelStopsAndATapOpensTheDestination() {
		assertEquals("Cancún", selected());
		assertEquals("Sopla y ve a dónde te llevará el viento", ((TextView) pinwheel.findViewById(R.id.tvInstructions)).getText().toString());
		// Five seconds of blowing, as a user does: the gallery walks through every destination
		final List<Integer> positions = new ArrayList<>();
		blowing = true;
		// The condition is never true, because add returns true, so the position is sampled on
		// every poll for the full 5000 ms. The result of waitFor is ignored on purpose.
		Host.waitFor(() -> !positions.add(gallery.getSelectedItemPosition()), 5000);
		blowing = false;
		assertTrue(positions.toString(), positions.containsAll(Arrays.asList(1, 2, 3, 4)));
		// Once the blowing stops the wheel slows down and stops within a few seconds
		Host.idle(4000);
		float turned = pinwheel.rehileteRotableLayout.rotationDegrees;
		Host.idle(1000);
		assertEquals(turned, pinwheel.rehileteRotableLayout.rotationDegrees, 0f);

		int position = gallery.getSelectedItemPosition();
		Destiny destiny = (Destiny) gallery.getSelectedItem();
		gallery.performItemClick(gallery.getSelectedView(), position, gallery.getItemIdAtPosition(position));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DestinyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://api.example/services/Secciones.svc/destiny/" + destiny.getId(), next.getStringExtra("bk_url"));
		assertTrue(pinwheel.isFinishing());
	}

	@Test
	public void silenceMovesNothing() {
		// At amplitude 500 the selection stays at 1 and the wheel has turned 0 degrees.
		Host.idle(5000);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(0f, pinwheel.rehileteRotableLayout.rotationDegrees, 0f);
	}

	@Test
	public void blowingPastTheLastDestinationComesBackToTheFirst() {
		// Each selection as the app's listener gets it, since the wheel can move on faster than the test looks
		final List<Integer> selections = new ArrayList<>();
		// The app's own listener is kept and called on, so the screen still reacts to each
		// selection.
		final AdapterView.OnItemSelectedListener app = gallery.getOnItemSelectedListener();
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selections.add(position);
				app.onItemSelected(parent, view, position, id);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				app.onNothingSelected(parent);
			}
		});
		// Blowing gently, so that the wheel turns one destination at a time
		loudness = 12000;
		blowing = true;
		// From the last destination (4), the next real one (positions 1 to 3), past the copies at the ends
		assertTrue(Host.waitFor(() -> selections.contains(4) && afterLast(selections).isPresent(), 20000));
		assertEquals("Guanajuato", ((Destiny) gallery.getItemAtPosition(4)).getName());
		assertEquals(selections.toString(), 1, (int) afterLast(selections).get());
		assertEquals("Cancún", ((Destiny) gallery.getItemAtPosition(1)).getName());
	}

	private static Optional<Integer> afterLast(List<Integer> selections) {
		// This searches only from the first time 4 was selected, and counts only positions 1 to 3,
		// skipping the end copies at 0 and 5. If 4 is absent, indexOf gives -1 and subList throws,
		// so callers must check contains(4) first.
		return selections.subList(selections.indexOf(4), selections.size()).stream().filter(p -> p >= 1 && p <= 3).findFirst();
	}
}
