/*
 * Shows one activity's detail: its name, description and background image, fetched by a
 * web-service call that a LongProcess drives, with buttons to open its destination and to share
 * it. onCreate builds the views through inicializarGUI, then starts the process, whose doProcess
 * builds the client from the id and url intent extras. The parsed detail is kept in activityN3 and
 * urlDestiny, and the views are filled through mHandler. The button handlers, the Facebook and
 * Twitter publishers and the share getters all read that stored detail and do nothing, or return
 * empty text, until it arrives. On destroy this screen's intent, with its three extras, is pushed
 * onto ACTIVITIES unless back has just popped one.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.social.ContextMenuPublicable;
import com.belvitia.mexico.social.Publicable;
import com.belvitia.mexico.social.facebook.BaseRequestListener;
import com.belvitia.mexico.social.twitter.OnPostCompletadoListener;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.system.errores.InfoSys;
import com.belvitia.mexico.util.FontUtils;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetActivityN3DetailWSClient;
import com.belvitia.mexico.web.ws.data.ActivityN3Detail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class ActivityN3Activity extends MenuActivity implements Publicable {

	/**
	 * Keys of the intent extras this screen reads: the detail id, the service's base url and the
	 * header name shown before the detail loads; onDestroy copies all three into the intent it
	 * stacks.
	 */
	public static final String BUNDLE_KEY_ID = "bk_id";
	public static final String BUNDLE_KEY_URL = "bk_url";
	public static final String BUNDLE_KEY_NAME = "bk_name";

	/**
	 * Created in onCreate; doProcess starts the request and stopProcess cancels it; released and
	 * nulled in onDestroy.
	 */
	protected LongProcess process = null;
	protected GetActivityN3DetailWSClient getActivityDetailWs = null;
	protected MenuRotableLayout menuRotableLayout = null;

	protected TextView txtHeaderTitle = null;
	protected TextView txtContentDescription = null;
	protected ViewGroup vgDummy = null;
	protected View btnVerDestino = null;
	protected View btnCompartir = null;
	/**
	 * Destination url taken from the parsed detail; it stays null until then, so the destination
	 * button does nothing before the load ends.
	 */
	protected String urlDestiny = null;

	protected ContextMenuPublicable contextMenuPublicable = null;

	/**
	 * Parsed detail; null until the service answers, and each share path and getter checks it
	 * first.
	 */
	protected ActivityN3Detail activityN3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar = true;

		// The views must exist before the process starts, since doProcess clears
		// txtContentDescription and the callbacks write into the header and the background.
		inicializarGUI(R.layout.activityn3_detail);

		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetActivityDetail", new LongProcessListener() {

			@Override
			public void stopProcess() {
				// Cancelando webservice
				if (getActivityDetailWs != null) {
					getActivityDetailWs.cancelAndRelease();
					// Nulled so onDestroy does not cancel the same client a second time.
					getActivityDetailWs = null;
				}
			}

			@Override
			public void doProcess() {

				// Cleared so a repeated load, such as the one onLanguageChanged starts, does not
				// leave the old description on screen while the new one is fetched.
				txtContentDescription.setText("");

				getActivityDetailWs = new GetActivityN3DetailWSClient(ActivityN3Activity.this, getIntent().getStringExtra(BUNDLE_KEY_ID));
				// The endpoint is the url extra, a slash, the sub-platform id and the language
				// part: with url extra U, sub-platform id S and language part L the request goes
				// to U/SL.
				getActivityDetailWs.setWebServiceUrl(getIntent().getStringExtra(BUNDLE_KEY_URL) + "/" + Sys.getIdSubplataform(ActivityN3Activity.this) + Sys.getLanguageUrl(getApplicationContext()));
				getActivityDetailWs.execute(new OnWSResponseParsedListener() {

					@Override
					public void onAllResponseParsed() {
						Sys.log("onAllActivityN3DetailParsed");
						// Marks the process finished once the whole response is parsed; the detail
						// callback below does so too, after filling the views.
						process.processFinished();
					}

					@Override
					public void onActivityN3DetailParsed(final ActivityN3Detail activityN3) {
						// Both fields are set at once on the callback's thread, so the share paths
						// see the detail, while the view changes are posted to mHandler.
						ActivityN3Activity.this.activityN3 = activityN3;
						urlDestiny = activityN3.getDestiny();
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The path is the fixed folder plus the detail's image name: an
								// image named b.jpg gives images/actividades_480x816/b.jpg.
								inicializarBackground(vgDummy, "images/actividades_480x816/" + activityN3.getImage());
								// Replaces the name extra that inicializarGUI put in the header
								// with the detail's name, passed through Text.recortarTexto with
								// 30.
								txtHeaderTitle.setText(Text.recortarTexto(activityN3.getName(), 30));
								txtContentDescription.setText(activityN3.getDescription());
								process.processFinished();
							}
						});
					}
				});
			}
		});

		process.start();
	}

	@Override
	protected void inicializarGUI(int layoutResID) {
		super.inicializarGUI(layoutResID);

		// The share menu gets this activity twice, as its context and as the Publicable whose
		// publish methods and getters are defined below.
		contextMenuPublicable = new ContextMenuPublicable(this, this);
		vgDummy = (ViewGroup) findViewById(R.id.vgDummy);
		menuRotableLayout = new MenuRotableLayout(this);
		txtContentDescription = (TextView) findViewById(R.id.txtContentDescription);

		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		// The name extra fills the header until the detail arrives.
		txtHeaderTitle.setText(getIntent().getStringExtra(BUNDLE_KEY_NAME));
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);

		btnVerDestino = findViewById(R.id.btnDestino);
		btnVerDestino.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null, empty or whitespace-only url, for example "  ", leaves the tap with no
				// effect.
				if (urlDestiny != null && urlDestiny.trim().length() > 0) {
					Intent destinyActivity = new Intent(getApplicationContext(), DestinyActivity.class);
					// "bk_url" is the same key as BUNDLE_KEY_URL.
					destinyActivity.putExtra("bk_url", urlDestiny);
					startActivity(destinyActivity);
					// Finishing runs onDestroy, which stacks this screen's intent if
					// addToActivitiesStack is still set.
					finish();
				}
			}
		});

		btnCompartir = findViewById(R.id.btnCompartir);
		btnCompartir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share menu opens only once the detail has loaded.
				if (activityN3 != null) {
					contextMenuPublicable.mostrar();
				}
			}
		});
	}

	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		// Runs the whole load again, which clears the description before the new request.
		process.start();
	}

	@Override
	protected void onStart() {
		super.onStart();

		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.ACTIVITIES);
	}

	@Override
	protected void onStop() {
		// Stopping cancels any request in flight; onRestart sends it again.
		process.stop();

		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A load that onStop cut short runs again.
		process.resume();
	}

	@Override
	public void publicarEnFacebook() {
		if (activityN3 != null) {
			// Posts the detail's name, image, share url and description; onComplete moves to the
			// UI thread with runOnUiThread before showing the success message.
			contextMenuPublicable.getFacebookApp().publicarEnMuro(
				activityN3.getName(), activityN3.getImage(),
				activityN3.getShareUrl(), "", activityN3.getName(),
				activityN3.getDescription(), new BaseRequestListener() {

					@Override
					public void onComplete(String response) {
						Sys.log("FBResponse: " + response);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new InfoSys("Publicación enviada satisfactoriamente!").showMsj(ActivityN3Activity.this);
							}
						});
					}
				});
		}
	}

	// The share menu's e-mail takes its subject, text and link from these.
	public String getNombrePublicacion() {
		// Each getter returns an empty string rather than null before the detail loads.
		return activityN3 != null ? activityN3.getName() : "";
	}

	public String getTextoPublicacion() {
		return activityN3 != null ? activityN3.getDescription() : "";
	}

	public String getUrlPublicacion() {
		return activityN3 != null ? activityN3.getShareUrl() : "";
	}

	@Override
	public void publicarEnTwitter() {
		if (activityN3 != null) {
			// The status is the share url, a space and the name, passed through Text.recortarTexto
			// with 136; success and failure each show their message on the UI thread.
			contextMenuPublicable.getTwitterApp().postearStatusIntroducido(
				Text.recortarTexto(activityN3.getShareUrl() + " " + activityN3.getName(), 136),
				new OnPostCompletadoListener() {

					@Override
					public void onPostCompletado() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new InfoSys("Publicación enviada satisfactoriamente!").showMsj(ActivityN3Activity.this);
							}
						});
					}

					@Override
					public void onPostFallido(Exception e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new ErrorSys("Ocurrió un error al publicar tu post. Trata de nuevo!").showMsj(ActivityN3Activity.this);
							}
						});
					}
				});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previously stacked activity, if any
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ACTIVITIES.size() > 0) {
				startActivity(ACTIVITIES.pop());
				// Cleared so that onDestroy does not push this screen onto ACTIVITIES after back
				// has left it for the popped one.
				addToActivitiesStack = false;
				finish();
				// Returning true keeps the default back handling from also finishing this screen.
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onDestroy() {

		if (addToActivitiesStack) {
			Sys.log("AGREGANDO al STACK de actividades anteriores");
			// cloneFilter copies only the component, action, data, type and categories, not the
			// extras, so the three keys are copied by hand to let the popped intent reload the
			// same detail.
			Intent intent = getIntent().cloneFilter();
			intent.putExtra(BUNDLE_KEY_ID, getIntent().getStringExtra(BUNDLE_KEY_ID));
			intent.putExtra(BUNDLE_KEY_URL, getIntent().getStringExtra(BUNDLE_KEY_URL));
			intent.putExtra(BUNDLE_KEY_NAME, getIntent().getStringExtra(BUNDLE_KEY_NAME));
			ACTIVITIES.add(intent);
		}

		// Destruyendo Views
		ViewUtils.releaseView(txtHeaderTitle);
		ViewUtils.releaseView(txtContentDescription);
		ViewUtils.releaseView(vgDummy);
		ViewUtils.releaseView(btnVerDestino);
		ViewUtils.releaseView(btnCompartir);

		// Destruyendo objetos
		process.release();
		process = null;
		txtHeaderTitle = null;
		txtContentDescription = null;
		vgDummy = null;
		btnVerDestino = null;
		btnCompartir = null;
		urlDestiny = null;
		if (activityN3 != null) {
			activityN3.release();
			activityN3 = null;
		}
		if (menuRotableLayout != null) {
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		if (getActivityDetailWs != null) {
			// A client that stopProcess has not already cleared is cancelled here.
			getActivityDetailWs.cancelAndRelease();
			getActivityDetailWs = null;
		}
		if (contextMenuPublicable != null) {
			contextMenuPublicable.release();
			contextMenuPublicable = null;
		}

		// The superclass runs last, after every field has been released.
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
