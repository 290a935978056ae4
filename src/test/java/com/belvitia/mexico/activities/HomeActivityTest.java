/*
 * Checks how HomeActivity loads its items from the home section URL saved in setUp. Items land in
 * the static HOME_ITEMS, a later Home reuses them without a new request, and a load interrupted by
 * leaving the screen is retried on return. The first test holds Home's request open on a raw
 * ServerSocket so it can watch the panorama animation being cleared on stop and set again on
 * restart. HOME_ITEMS is cleared and the section saved before StubServer starts.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.web.ws.data.AppSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Before
	public void setUp() {
		HomeActivity.clearHomeItems();
		MenuActivity.ACTIVITIES.clear();
		AppSection home = new AppSection();
		home.setName("INICIO");
		home.setUrl(StubServer.BASE_URL + "home/");
		UrlWebServices.saveHomeSectionToSD(RuntimeEnvironment.getApplication(), home);
		StubServer.start();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		StubServer.stop();
	}

	@Test
	public void homeLeftWhileItLoadsRestsAndLoadsOnReturn() throws Exception {
		StubServer.stop();
		// A server that takes the request and does not answer it yet
		ServerSocket slow = new ServerSocket(80);
		// The accept below waits up to 10 s for Home's request and throws SocketTimeoutException
		// if none arrives.
		slow.setSoTimeout(10000);
		HomeActivity home = home();
		// The connection is held without a reply, so the load is still pending when the screen
		// stops.
		Socket request = slow.accept();
		Host.idle(500);
		View layer2 = home.findViewById(R.id.vgFondo2);
		// A frame drawn: the panoramas' animations run
		View root = home.getWindow().getDecorView();
		// Drawing one frame into a bitmap starts the animation, which hasStarted then confirms.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		assertTrue(layer2.getAnimation().hasStarted());
		Host.controller(home).pause().stop();
		Host.idle(500);
		// Stopping the screen removes the animation from the second background layer.
		assertNull(layer2.getAnimation());
		// An empty 503 ends the pending request with a failure, arriving after the screen has
		// stopped.
		request.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes());
		request.close();
		slow.close();
		Host.idle(500);
		// Started again so that the reload on restart gets the three items.
		StubServer.start();
		Host.controller(home).restart().resume();
		assertTrue(Host.waitFor(() -> HomeActivity.HOME_ITEMS.size() == 3, 10000));
		assertNotNull(layer2.getAnimation());
	}

	private static HomeActivity home() {
		return (HomeActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
	}

	@Test
	public void homeShowsTheServiceItemsTogglesTheInfoBoxAndOpensTheDestiny() {
		home();
		assertTrue(Host.waitFor(() -> HomeActivity.HOME_ITEMS.size() == 3, 10000));
		assertEquals("Cancún", HomeActivity.HOME_ITEMS.get(0).getName());
		Host.closeAll();

		// A new Home shows the kept items without fetching them again
		StubServer.stop();
		HomeActivity home = home();
		// With StubServer stopped, a null getHomeWs shows that this Home displayed the kept items
		// without starting a request.
		assertNull(home.getHomeWs);
		// The first panorama's info comes when it has faded in (2 s)
		Host.idle(2500);
		assertEquals(3, HomeActivity.HOME_ITEMS.size());
		View info = home.findViewById(R.id.vgBtnInfo);
		View box = home.findViewById(R.id.vgInfoBox);
		assertTrue(info.isShown() && !box.isShown());
		info.performClick();
		assertTrue(box.isShown());
		assertEquals("Cancún", ((TextView) home.findViewById(R.id.txtInfoBoxTitle)).getText().toString());
		assertEquals("Playas de arena blanca y mar turquesa en el Caribe mexicano.",
				((TextView) home.findViewById(R.id.txtInfoBoxText)).getText().toString());
		info.performClick();
		assertTrue(!box.isShown());

		home.findViewById(R.id.btnDestino).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DestinyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(StubServer.BASE_URL + "destiny/1", next.getStringExtra("bk_url"));
		// Opening the destiny also finishes Home.
		assertTrue(home.isFinishing());
	}
}
