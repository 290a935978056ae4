/*
 * Opens FormActivity, fills its name, last name and e-mail fields, and presses its button. It then
 * checks the result in StubServer's list of registered users, in the toast and in User's logged-in
 * flag. register launches a fresh form and requires HomeActivity to open within 5 s before
 * returning the toast. The bad-field test instead reuses one form and expects that no activity was
 * started.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belvitia.mexico.R;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MenuActivity.ACTIVITIES.clear();
		HomeActivity.clearHomeItems();
		StubServer.start();
		Screens.storeSections();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	/**
	 * All three fields are overwritten before each click, so a reused form carries nothing over
	 * from the previous case.
	 */
	private static void fill(Activity form, String name, String last, String mail) {
		((EditText) form.findViewById(R.id.editTextNombreForm)).setText(name);
		((EditText) form.findViewById(R.id.editTextApellidoForm)).setText(last);
		((EditText) form.findViewById(R.id.editTextEmailForm)).setText(mail);
		form.findViewById(R.id.btnAccederForm).performClick();
	}

	/** Sends the form and returns the toast it shows once Home opens. */
	private String register(String name, String last, String mail) {
		// Clears the last toast so that one left by an earlier register call cannot satisfy the
		// wait below.
		ShadowToast.reset();
		fill(Host.launch(new Intent(app, FormActivity.class)), name, last, mail);
		Activity next = Host.waitForNext(5000);
		assertEquals(HomeActivity.class, next.getClass());
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 1000));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void validFieldsRegisterTheUserAndOpenHome() {
		assertEquals("Registro exitoso", register("José", "Pérez", "jose.perez@example.com"));
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("name", "José");
		user.put("last", "Pérez");
		user.put("mail", "jose.perez@example.com");
		// Expects exactly one registration, with the three fields as they were typed. Map equality
		// ignores the LinkedHashMap's insertion order.
		assertEquals(Collections.singletonList(user), StubServer.registeredUsers());
		assertTrue(User.isLogued(app));
	}

	@Test
	public void eachBadFieldHasItsToastAndSendsNothing() {
		Activity form = Host.launch(new Intent(app, FormActivity.class));
		String[][] cases = {
			{"", "Pérez", "jose@example.com", "Te Falta Agregar Tu Nombre"},
			{"José", "", "jose@example.com", "Te Falta Agregar Tu Apellido"},
			{"José", "Pérez", "jose@example", "El correo es incorrecto"},
		};
		// Each case has exactly one bad field. Because the same form stays open, each round also
		// confirms that the earlier rounds sent nothing.
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			Host.idle(1000);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
			assertTrue(StubServer.registeredUsers().isEmpty());
		}
	}

	@Test
	public void aRegisteredMailGetsTheFailureAndStillOpensHome() {
		register("Ana", "López", "ana@example.com");
		// Logged out again, so the final assertFalse shows that the refused second registration
		// did not log the user in.
		User.setIsLogued(app, false);
		assertEquals("El correo ana@example.com ya está registrado", register("Ana María", "López", "ana@example.com"));
		assertEquals(1, StubServer.registeredUsers().size());
		// The first registration's name is kept; the second one, with the same mail, added
		// nothing.
		assertEquals("Ana", StubServer.registeredUsers().get(0).get("name"));
		assertFalse(User.isLogued(app));
	}
}
