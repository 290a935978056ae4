/*
 * Splash screen that fetches the app sections from a web service and saves them, then opens the
 * home screen or the registration form. A LongProcess wraps the request: its doProcess creates and
 * runs a GetRootWSClient, and its stopProcess cancels and drops that client. When the sections are
 * parsed, they are saved and the countdown starts. A network failure stops the process and offers
 * Retry, which restarts it, or Cancel, which closes the activity. The activity lifecycle stops,
 * resumes and releases the process.
 */
package com.belvitia.mexico;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.belvitia.mexico.activities.FormActivity;
import com.belvitia.mexico.activities.HomeActivity;
import com.belvitia.mexico.activities.MenuActivity;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.web.ws.GetRootWSClient;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class InicioActivity extends MenuActivity {
	/**
	 * Kept in a field so stopProcess and onDestroy can cancel the request in flight; it is null
	 * when no request is held.
	 */
	protected GetRootWSClient getRootWs = null;
	protected LongProcess process = null;
	protected CountDownTimer cont = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showInFullScreen = true;
		inicializarGUI(R.layout.inicio);

		// After the sections are saved, the splash screen stays up for 3 seconds (3000 ms) before
		// HomeActivity opens, or the registration form (FormActivity) while the user has not
		// registered. The timer has no tick work. The 500 ms interval only sets how often onTick runs.
		// onDestroy cancels it, so a splash left within those 3 seconds opens nothing.
		cont = new CountDownTimer(3000, 500) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				startActivity(new Intent(getApplicationContext(), User.isLogued(getApplicationContext()) ? HomeActivity.class : FormActivity.class));
				finish();
			}
		};

		// The timer is built before the process starts because onAppSectionsParsed calls
		// cont.start().
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetRoot", new LongProcessListener() {
			@Override
			public void stopProcess() {
				// The null check covers a stop before any request was created, or after the client
				// was already released.
				if (getRootWs != null) {
					getRootWs.cancelAndRelease();
					getRootWs = null;
				}
			}

			@Override
			public void doProcess() {
				getRootWs = new GetRootWSClient(InicioActivity.this);
				getRootWs.execute(new OnWSResponseParsedListener() {
					@Override
					public void onAllResponseParsed() {
						process.processFinished();
					}

					@Override
					public void onWebServiceNotReached() {
						Sys.log("ON_WEB_SERVICE_NOT_REACHED");
						// The process is stopped first so that the Retry button can call start()
						// on it again.
						process.stop();
						// The error dialog is built and shown on the UI thread, because this
						// callback is not assumed to run there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new ErrorSys(R.string.err_falloRed)
										.setBotonDialogNeutro(getString(R.string.dlg_reintentar), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												process.start();
											}
										}).setBotonDialogCancel(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).showDialog(InicioActivity.this);
							}
						});
					}

					@Override
					public void onAppSectionsParsed(ArrayList<AppSection> appSections) {
						Sys.log("ON_APP_SECTIONS_PARSED");
						// The countdown starts only after the save call returns.
						process.processFinished();
						UrlWebServices.saveAppSectionsToSD(getApplicationContext(), appSections);
						cont.start();
					}
				});
			}
		});
		process.start();
	}

	@Override
	protected void onStop() {
		// Stopping in onStop cancels any request still in flight while the activity is hidden;
		// onRestart sends it again.
		process.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		process.resume();
	}

    @Override
    protected void onDestroy() {
        process.release();
        process = null;
        cont.cancel();
        // Any client still held after the process is released is cancelled here.
        if (getRootWs != null) {
            getRootWs.cancelAndRelease();
            getRootWs = null;
        }
        super.onDestroy();
    }

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
