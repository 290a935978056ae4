/*
 * Drives a DestinyActivity opened on destiny/1 through each of its share paths and checks where
 * each one lands: the bundle posted to Facebook, the status TwitterStub records, and the chooser
 * intent for e-mail. setUp starts both stubs, clears static lists, stores the sections and waits
 * for the destiny to load. Every test then goes through share, which opens the share dialog and
 * clicks a row found by its text. The two Twitter tests use tweet, which completes the PIN sign-in
 * through the WebView's JavaScript interface and then sends from the post dialog. tearDown closes
 * every screen before it stops the stubs.
 */
package com.belvitia.mexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.social.facebook.FacebookApp;
import com.belvitia.mexico.social.facebook.api.fbsdk.AsyncFacebookRunner;
import com.belvitia.mexico.social.twitter.TwitterApp;
import com.belvitia.mexico.social.twitter.TwitterWebBrowserDialog;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.stubs.TwitterStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Sharing a destination through its share button: Facebook, Twitter (PIN sign-in) and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class DestinyShareTest {
	/**
	 * The assertions compare against this link as a whole: the Facebook link must equal it, the
	 * tweet text must start with it, and the e-mail text must end with it.
	 */
	private static final String SHARE_URL = "http://api.example/share/destiny/1";
	private DestinyActivity screen;

	@Before
	public void setUp() {
		StubServer.start();
		TwitterStub.start();
		// These static lists outlive any one screen, so they are emptied here; otherwise entries
		// left by an earlier test would change the counts asserted below.
		MenuActivity.ACTIVITIES.clear();
		AsyncFacebookRunner.posted().clear();
		Screens.storeSections();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinyActivity.class);
		intent.putExtra(DestinyActivity.BUNDLE_KEY_URL, StubServer.BASE_URL + "destiny/1");
		intent.putExtra(DestinyActivity.BUNDLE_KEY_NAME, "Cancún");
		screen = (DestinyActivity) Host.launch(intent);
		// Waits up to 60 s for the destiny to load. The tests read screen.destiny, so setUp fails
		// here instead of failing later on a null.
		assertTrue(Host.waitFor(() -> screen.destiny != null, 60000));
		Host.idle(500);
	}

	@After
	public void tearDown() {
		Host.closeAll();
		TwitterStub.stop();
		StubServer.stop();
	}

	/** Taps the share button, then the menu row with this string's text. */
	private void share(int item) {
		screen.findViewById(R.id.btnCompartir).performClick();
		// The share dialog is the latest one shown after the click. The click goes to the parent
		// of the matching text, which is the row that holds it; if no view has that text, find
		// returns null and the next line throws.
		View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(item));
		((View) row.getParent()).performClick();
		Host.idle(200);
	}

	/**
	 * Depth-first search from v that returns the first view matching textOrClass, or null when
	 * none does. A Class argument matches a view whose class is exactly that class, not a
	 * subclass; a String argument matches a TextView with that exact text.
	 */
	private static View find(View v, Object textOrClass) {
		if (textOrClass.equals(v.getClass()) || v instanceof TextView && textOrClass.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), textOrClass);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void facebookSignsInPostsTheDestinyAndTellsTheUser() {
		share(R.string.context_menu_share_facebook);

		// The toast marks the end of the asynchronous post, so the posted bundle is read only
		// after it shows.
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
		assertEquals(1, AsyncFacebookRunner.posted().size());
		Bundle post = AsyncFacebookRunner.posted().get(0);
		assertEquals("Cancún", post.getString("message"));
		assertEquals("cancun.jpg", post.getString("picture"));
		assertEquals(SHARE_URL, post.getString("link"));
		assertEquals("Cancún", post.getString("caption"));
		assertEquals(screen.destiny.getDetail(), post.getString("description"));
		// The detail must start with the served text, so an empty detail cannot make the
		// description check pass.
		assertTrue(screen.destiny.getDetail().startsWith("Cancún ofrece playas"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Publicación enviada satisfactoriamente!"));
		assertTrue(new FacebookApp(screen).usuarioInicioSesion()); // the session was kept
	}

	/** Twitter from signed out: PIN sign-in on the stand-in's page, then the post dialog's Send. */
	private void tweet() {
		share(R.string.context_menu_share_twitter);
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser instanceof TwitterWebBrowserDialog);
		WebView web = (WebView) find(browser.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		// The token is whatever follows "oauth_token=" (12 characters) in the loaded URL, and
		// TwitterStub returns the PIN for that token.
		String pin = TwitterStub.pinFor(url.substring(url.indexOf("oauth_token=") + 12));
		// The URL is passed as the failure message, so a missing PIN reports which page was
		// loaded.
		assertNotNull(url, pin);
		((TwitterWebBrowserDialog.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface(TwitterWebBrowserDialog.JS_INTERFACE)).getOAuthPin(pin);
		// Gives the sign-in time to finish and show the post dialog, which must then be the latest
		// dialog.
		Host.idle(200);

		Dialog post = ShadowDialog.getLatestDialog();
		assertTrue(post.isShowing());
		assertEquals(SHARE_URL + " Cancún", ((TextView) post.findViewById(R.id.txt_dialog_post)).getText().toString());
		post.findViewById(R.id.dlg_btn_enviar_post).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
	}

	@Test
	public void twitterSignsInWithThePinAndPostsTheText() {
		tweet();
		assertEquals(1, TwitterStub.statuses().size());
		assertEquals(SHARE_URL + " Cancún", TwitterStub.statuses().get(0));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Publicación enviada satisfactoriamente!"));
		assertTrue(new TwitterApp(screen).usuarioInicioSesion()); // the access token was kept
	}

	@Test
	public void refusedTweetReachesOnPostFallido() {
		// Set before tweet. The test expects no status to be recorded and the failure toast, which
		// tweet's wait for any toast also accepts.
		TwitterStub.setRefuse(true);
		tweet();
		assertEquals(0, TwitterStub.statuses().size());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Ocurrió un error al publicar tu post"));
	}

	@Test
	public void emailStartsTheChooserWithTheDestinysText() {
		share(R.string.context_menu_share_email);

		// E-mail starts an activity rather than showing a dialog, so the intent is read from the
		// application's shadow. It is the chooser, which wraps the send intent.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(screen.getString(R.string.lbl_selecionar_email_app), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Cancún", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(screen.destiny.getDetail()) && text.endsWith(SHARE_URL));
	}
}
