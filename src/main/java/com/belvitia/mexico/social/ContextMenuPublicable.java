/*
 * Builds a three-item share menu and listens to it itself: the Facebook and Twitter items hand the
 * work to the Publicable, while e-mail is handled here with an ACTION_SEND chooser filled from the
 * Publicable's getters. The Facebook and Twitter helpers are made on first use through the getters
 * and are torn down in release.
 */
package com.belvitia.mexico.social;

import android.app.Activity;
import android.content.Intent;

import com.belvitia.mexico.R;
import com.belvitia.mexico.social.facebook.FacebookApp;
import com.belvitia.mexico.social.twitter.TwitterApp;
import com.belvitia.mexico.widget.contextmenu.ContextMenuIcon;
import com.belvitia.mexico.widget.contextmenu.OnContextMenuIconItemSelectedListener;

/**
 * Share menu (Facebook, Twitter, e-mail) of a Publicable screen; owns the screen's FacebookApp and
 * TwitterApp, made on first use.
 */
public class ContextMenuPublicable extends ContextMenuIcon implements OnContextMenuIconItemSelectedListener {

	/**
	 * These ids are what agregarItem stores and what onContextMenuIconItemSelected switches on, so
	 * they must stay distinct.
	 */
	public static final int ITEM_FACEBOOK = 1;
	public static final int ITEM_TWITTER = 2;
	public static final int ITEM_EMAIL = 3;

	protected Publicable publicable = null;
	protected FacebookApp facebookApp = null;
	protected TwitterApp twitterApp = null;

	public ContextMenuPublicable(Activity activity, Publicable publicable) {
		super(activity, activity.getString(R.string.context_menu_share_titulo));
		setOnContextMenuIconItemSelectedListener(this);
		this.publicable = publicable;

		agregarItem(ITEM_FACEBOOK, activity.getString(R.string.context_menu_share_facebook), R.drawable.facebook_icon);
		agregarItem(ITEM_TWITTER, activity.getString(R.string.context_menu_share_twitter), R.drawable.twitter);
		agregarItem(ITEM_EMAIL, activity.getString(R.string.context_menu_share_email), R.drawable.insert_email);
	}

	public FacebookApp getFacebookApp() {
		if (facebookApp == null)
			facebookApp = new FacebookApp(ctx);
		return facebookApp;
	}

	public TwitterApp getTwitterApp() {
		if (twitterApp == null)
			twitterApp = new TwitterApp(ctx);
		return twitterApp;
	}

	/**
	 * Any other id matches no case and does nothing.
	 */
	public void onContextMenuIconItemSelected(int itemIdSelected) {
		switch (itemIdSelected) {
			case ITEM_FACEBOOK:
				publicable.publicarEnFacebook();
				break;
			case ITEM_TWITTER:
				publicable.publicarEnTwitter();
				break;
			case ITEM_EMAIL:
				enviarEmail();
				break;
		}
	}

	protected void enviarEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, publicable.getNombrePublicacion());
		// The link follows the text after an empty line, so text T and link L arrive as T, a blank
		// line, then L.
		intent.putExtra(Intent.EXTRA_TEXT, publicable.getTextoPublicacion() + "\n\n" + publicable.getUrlPublicacion());
		// The chooser lets the user pick the app that sends the message.
		ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.lbl_selecionar_email_app)));
	}

	@Override
	public void release() {
		// Each helper is released only if a getter made it, and then set to null so that a later
		// getter call makes a new one.
		if (facebookApp != null) {
			facebookApp.release();
			facebookApp = null;
		}
		if (twitterApp != null) {
			twitterApp.release();
			twitterApp = null;
		}
		publicable = null;
		super.release();
	}
}
