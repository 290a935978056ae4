/*
 * Lists the destinations in a grid, filled row by row from a web-service call that a LongProcess
 * drives. Each parsed destination is added to the adapter through mHandler as a BaseDataRow
 * holding the Destiny. Tapping a cell opens DestinyActivity with that destination's url and name
 * and finishes this screen. The load runs on create and on a language change, stops in onStop and
 * resumes in onRestart. Back reopens the last intent stacked in ACTIVITIES if there is one, and
 * otherwise onDestroy adds this screen's intent there.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseArrayAdapter;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.anim.Anim;
import com.belvitia.mexico.util.FontUtils;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetDestiniesWSClient;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class DestiniesActivity extends GridActivity {

	protected BaseArrayAdapter arrayAdapter = null;
	protected LongProcess process = null;
	protected GetDestiniesWSClient getDestiniesWs = null;

	protected MenuRotableLayout menuRotableLayout = null;

	protected ViewGroup vgRoot = null;
	protected ViewGroup vgDummy = null;
	protected TextView txtHeaderTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar = true;

		inicializarGUI(R.layout.destinies);

		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetDestinies", new LongProcessListener() {

			@Override
			public void stopProcess() {
				// Cancelando webservice
				if (getDestiniesWs != null) {
					getDestiniesWs.cancelAndRelease();
					getDestiniesWs = null;
				}
			}

			@Override
			public void doProcess() {

				// Emptied first so that a repeated load does not add the destinations a second
				// time after the rows already shown.
				arrayAdapter.clear();

				getDestiniesWs = new GetDestiniesWSClient(DestiniesActivity.this);
				getDestiniesWs.execute(new OnWSResponseParsedListener() {

					@Override
					public void onAllResponseParsed() {
						Sys.log("onAllDestiniesParsed");
						process.processFinished();
					}

					@Override
					public void onDestinyParsed(final Destiny destiny) {
						// The row is added on mHandler's thread, not on the thread that parsed it.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// Keeping the Destiny in the row lets the click handler get its
								// url and name back.
								arrayAdapter.add(new BaseDataRow(destiny.getName(), destiny.getThumbnail(), destiny));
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
	protected int getResIdGridView() {
		// Id of the grid that getGridView returns for the adapter and the click handler.
		return R.id.gvItems;
	}

	@Override
	protected void inicializarGUI(int layoutResID) {
		super.inicializarGUI(layoutResID);

		vgRoot = (ViewGroup) findViewById(R.id.vgRoot);
		vgDummy = (ViewGroup) findViewById(R.id.vgDummy);
		inicializarBackground(vgRoot, vgDummy);

		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);

		menuRotableLayout = new MenuRotableLayout(this);

		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_destiny, "destinos_thumb_300x200");
		getGridView().setAdapter(arrayAdapter);

		Anim.setSlideDownToLayout(getGridView());
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The only rows ever added here are BaseDataRows around a Destiny, so both casts
				// hold.
				BaseDataRow rowBase = (BaseDataRow) getGridView().getItemAtPosition(position);
				final Destiny selectedDestiny = (Destiny) rowBase.getObject();
				try {
					Intent destinyActivity = new Intent(getApplicationContext(), DestinyActivity.class);
					// Only the url and name are passed, with no id, in the same way as
					// ActivityN3Activity opens DestinyActivity with bk_url.
					destinyActivity.putExtra("bk_url", selectedDestiny.getUrl());
					destinyActivity.putExtra("bk_name", selectedDestiny.getName());
					startActivity(destinyActivity);
					// Finishing triggers onDestroy, which stacks this screen's intent when
					// addToActivitiesStack is still set.
					finish();
				} catch (Exception e) {
					Sys.log(e);
				}
			}
		});

		inicializarTextos();
	}

	@Override
	protected void inicializarTextos() {
		// The header text is looked up in Lang under the key MR_DESTINIES.
		txtHeaderTitle.setText(Lang.getText(getApplicationContext(), "MR_DESTINIES"));
	}

	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		// Reloads the grid, which doProcess empties before requesting again.
		process.start();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Marks the destinations entry as selected in the rotating menu each time the screen
		// becomes visible.
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.DESTINIES);
	}

	@Override
	protected void onStop() {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previously stacked activity, if any
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ACTIVITIES.size() > 0) {
				startActivity(ACTIVITIES.pop());
				// Cleared so that leaving by back does not push this screen onto ACTIVITIES in
				// onDestroy.
				addToActivitiesStack = false;
				finish();
				// Returning true keeps the default back handling from running as well.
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
		
		if(addToActivitiesStack) {
			Sys.log("AGREGANDO al STACK de actividades anteriores");
			// The stacked intent has no extras, since cloneFilter drops them and this screen's
			// request needs only the context.
			ACTIVITIES.add(getIntent().cloneFilter());
		}
		
		// Destruyendo Views
		ViewUtils.releaseView(vgRoot);
		ViewUtils.releaseView(vgDummy);
		ViewUtils.releaseView(txtHeaderTitle);

		// Destruyendo objetos
		process.release();
		process = null;
		vgRoot = null;
		vgDummy = null;
		txtHeaderTitle = null;
		if (arrayAdapter != null) {
			arrayAdapter.release();
			arrayAdapter = null;
		}
		if (menuRotableLayout != null) {
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		if (getDestiniesWs != null) {
			getDestiniesWs.cancelAndRelease();
			getDestiniesWs = null;
		}

		// The superclass is called last, once all fields are released.
		super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
