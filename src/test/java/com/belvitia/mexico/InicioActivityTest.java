/*
 * Robolectric tests of the InicioActivity splash against a stub server. The splash stores the
 * section URLs, then opens FormActivity, or HomeActivity once the user is marked logged in. A load
 * cut short by leaving is repeated on return, a splash finished early opens nothing, and a network
 * failure shows a dialog with Cancel and Retry. setUp clears HomeActivity's items and the dialog
 * shadows so no test sees another's state.
 */
package com.belvitia.mexico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.belvitia.mexico.activities.FormActivity;
import com.belvitia.mexico.activities.HomeActivity;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {
	@Before
	public void setUp() {
		HomeActivity.clearHomeItems();
		ShadowDialog.reset();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	private static Activity splash() {
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), InicioActivity.class));
	}

	@Test
	public void splashStoresTheSectionsAndAfterThreeSecondsOpensTheFormOnTheFirstStartAndHomeOnceRegistered() {
		StubServer.start();
		final Activity splash = splash();
		// Waits up to 10 s for the galleries section to be stored before checking all three URLs.
		assertTrue(Host.waitFor(() -> UrlWebServices.getMultiGaleriasSectionFromSD(splash).getUrl() != null, 10000));
		assertEquals(StubServer.BASE_URL + "home/", UrlWebServices.getHomeSectionFromSD(splash).getUrl());
		assertEquals(StubServer.BASE_URL + "destinies/", UrlWebServices.getDestiniesSectionFromSD(splash).getUrl());
		assertEquals(StubServer.BASE_URL + "galleries/", UrlWebServices.getMultiGaleriasSectionFromSD(splash).getUrl());
		// After 2 s the splash is still up, and the next screen must start within the following 2
		// s, which brackets the three-second delay.
		Host.idle(2000);
		assertTrue(!splash.isFinishing());
		assertTrue(Host.waitForNext(2000) instanceof FormActivity);
		assertTrue(splash.isDestroyed());

		User.setIsLogued(splash, true);
		splash();
		assertTrue(Host.waitForNext(10000) instanceof HomeActivity);
	}

	@Test
	public void aSplashLeftWhileLoadingLoadsAgainOnReturnAndOneLeftForGoodOpensNothing() throws Exception {
		User.setIsLogued(RuntimeEnvironment.getApplication(), true);
		// A server that takes the request and does not answer it yet
		ServerSocket slow = new ServerSocket(80);
		// accept then waits at most 10 s and throws SocketTimeoutException if the splash sends no
		// request on port 80.
		slow.setSoTimeout(10000);
		Activity splash = splash();
		Socket request = slow.accept();
		// The splash is paused and stopped while its request is open, so the 503 that follows
		// arrives while it is in the background.
		Host.controller(splash).pause().stop();
		request.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes());
		request.close();
		slow.close();
		Host.idle(500);
		StubServer.start();
		// Coming back with a working server must load again and lead to HomeActivity, because the
		// user is logged in.
		Host.controller(splash).restart().resume();
		assertTrue(Host.waitForNext(10000) instanceof HomeActivity);

		// Backed out once the sections are stored, within the three seconds
		InicioActivity again = (InicioActivity) splash();
		assertTrue(Host.waitFor(() -> !again.process.isRunning(), 5000));
		again.finish();
		Host.destroyFinished();
		// Idling 4 s, past the three-second delay, gives any pending start time to fire; none may.
		Host.idle(4000);
		assertTrue(Host.startNext() == null);
	}

	private static AlertDialog errorDialog(Activity splash) {
		String message = splash.getString(R.string.err_falloRed);
		// String.valueOf turns a null message into "null", so a dialog without this message never
		// matches.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void withoutServerTheErrorOffersRetryAndCancel() {
		User.setIsLogued(RuntimeEnvironment.getApplication(), true);
		final Activity splash = splash();
		// ErrorSys gives Cancel the negative button
		Button cancel = errorDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(splash.getString(R.string.btn_dialog_cancel), cancel.getText().toString());
		cancel.performClick();
		assertTrue(Host.waitFor(splash::isFinishing, 1000));

		// Resetting the dialog shadows makes errorDialog wait for the new splash's dialog, not the
		// one just cancelled.
		ShadowDialog.reset();
		Button retry = errorDialog(splash()).getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(splash.getString(R.string.dlg_reintentar), retry.getText().toString());
		StubServer.start();
		retry.performClick();
		assertTrue(Host.waitForNext(10000) instanceof HomeActivity);
	}
}
