/*
 * Shows a grid of multimedia sections fetched from a web service and opens the one tapped.
 * onCreate builds the views through inicializarGUI, then starts a LongProcess whose doProcess
 * clears the adapter and runs GetMultimediaWSClient. For each AppSection parsed, it adds a row
 * whose label is the section name translated by Lang. Tapping a row opens GalleryActivity for
 * MULTIMEDIA_GALERIAS, or VideosActivity with the section name for any other section, and finishes
 * this screen. Back navigation pops the previous screen's intent from the shared ACTIVITIES stack,
 * and onDestroy pushes this screen's intent unless the back key already consumed one.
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
import com.belvitia.mexico.web.ws.GetMultimediaWSClient;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

/**
 * The Class MultimediaActivity.
 */
public class MultimediaActivity extends GridActivity {

	/** Constantes para identificar las secciones estaticas para los multimedia. */
	protected static final String MULTIMEDIA_VIDEOS_ESTATICOS = "MULTIMEDIA_VIDEOS_ESTATICOS";
	
	/** The Constant MULTIMEDIA_GALERIAS. */
	protected static final String MULTIMEDIA_GALERIAS = "MULTIMEDIA_GALERIAS";
	
	/** The Constant MULTIMEDIA_VIDEOS_DINAMICOS. */
	protected static final String MULTIMEDIA_VIDEOS_DINAMICOS = "MULTIMEDIA_VIDEOS_DINAMICOS";

	/** The array adapter. */
	protected BaseArrayAdapter arrayAdapter = null;

	/** The process. */
	protected LongProcess process = null;
	
	/** The get multimedia ws. */
	protected GetMultimediaWSClient getMultimediaWs = null;
	
	/** The menu rotable layout. */
	protected MenuRotableLayout menuRotableLayout = null;

	// GUI
	/** The vg root. */
	protected ViewGroup vgRoot = null;
	
	/** The vg dummy. */
	protected ViewGroup vgDummy = null;
	
	/** The txt header title. */
	protected TextView txtHeaderTitle = null;
	
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.multimedia);

		// doProcess reads arrayAdapter, so the adapter that inicializarGUI creates must exist
		// before process.start() below.
		process = new LongProcess(this, false, Sys.TIMEOUT, false, "processGetMultimedia", new LongProcessListener() {

			// Cancels an in-flight request; nulling the field lets onDestroy skip a second cancel
			// of the same client.
			public void stopProcess() {
				
				if (getMultimediaWs != null) {
					getMultimediaWs.cancelAndRelease();
					getMultimediaWs = null;
				}
			}

			public void doProcess() {
				
				// Clearing first means a rerun, such as after a language change, replaces the rows
				// instead of appending duplicates.
				arrayAdapter.clear();
				
				getMultimediaWs = new GetMultimediaWSClient(MultimediaActivity.this);
				getMultimediaWs.execute(new OnWSResponseParsedListener() {

					public void onMultimediaItemParsed(AppSection item) {
						
						// The section name is used as a Lang key, so the label follows the
						// language, while the AppSection itself is kept as the row object for the
						// click handler.
						arrayAdapter.add(new BaseDataRow(Lang.getText(MultimediaActivity.this, item.getName()), item.getThumbnail(), item));
					}
				});
			}
		});
		process.start();
	}

	/**
	 * Gets the res id grid view.
	 *
	 * @return the res id grid view
	 */
	@Override
	protected int getResIdGridView() {
		
		return R.id.gvItems;
	}

	/**
	 * Inicializar gui.
	 *
	 * @param layoutResID the layout res id
	 */
	@Override
	protected void inicializarGUI(int layoutResID) {
		
		super.inicializarGUI(layoutResID);

		vgRoot = (ViewGroup) findViewById(R.id.vgRoot);
		vgDummy = (ViewGroup) findViewById(R.id.vgDummy);
		inicializarBackground(vgRoot, vgDummy);

		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);
		
		menuRotableLayout = new MenuRotableLayout(this);
		
		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_multimedia, null);
		getGridView().setAdapter(arrayAdapter);
		Anim.setSlideDownToLayout(getGridView());
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The row's object is the AppSection stored in doProcess; the cast only holds
				// while every row is built that way.
				AppSection selectedAppSection = (AppSection) ((BaseDataRow) getGridView().getItemAtPosition(position)).getObject();
				
				try {
					// Trimmed so a name with surrounding spaces still matches the constants; a
					// null name throws, is caught below and logged, and nothing opens.
					String seccionName = selectedAppSection.getName().trim();
					Intent intent = null;
					
					// Only the galleries constant goes to GalleryActivity; any other name,
					// including both video constants, opens VideosActivity with the name as its
					// video type.
					if (seccionName.equals(MULTIMEDIA_GALERIAS)) {
						intent = new Intent(MultimediaActivity.this, GalleryActivity.class);
					}
					else {
						intent = new Intent(MultimediaActivity.this, VideosActivity.class);
						intent.putExtra(VideosActivity.BUNDLE_KEY_VIDEO_TYPE, seccionName);
					}
					
					startActivity(intent);
					// After finishing, this screen survives only as the intent onDestroy pushes
					// onto ACTIVITIES.
					MultimediaActivity.this.finish();
				}
				catch (Exception e) {
					Sys.log(e);
				}
			}
		});		
		
		inicializarTextos();
	}

	/**
	 * Inicializar textos.
	 */
	@Override
	protected void inicializarTextos() {
		
		txtHeaderTitle.setText(Lang.getText(getApplicationContext(), "MR_MULTIMEDIA"));
	}

	/**
	 * On language changed.
	 *
	 * @param newLanguage the new language
	 */
	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		
		// Reloading the grid re-translates every section label through Lang.
		process.start();
	}

	/**
	 * On start.
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		// Marks MULTIMEDIA in the shared menu each time the screen becomes visible.
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.MULTIMEDIA);
	}

	/**
	 * On stop.
	 */
	@Override
	protected void onStop() {
		
		// Stopped before super.onStop so a running request is cancelled while the screen is
		// hidden.
		process.stop();
		super.onStop();
	}

	/**
	 * On key down.
	 *
	 * @param keyCode the key code
	 * @param event the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		
		// History is replayed only when ACTIVITIES holds an intent; with an empty stack the base
		// class handles the key and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && ACTIVITIES.size() > 0) {
			
			startActivity(ACTIVITIES.pop());
			// Cleared so onDestroy does not push this screen back onto the stack it was just
			// popped from, which would make back return here again.
			addToActivitiesStack = false; // ya no agregar el activity
			finish();
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;		
	}

	/**
	 * On destroy.
	 */
	@Override
	protected void onDestroy() {
				
		if (addToActivitiesStack) {
			Sys.log("AGREGANDO al STACK de actividades anteriores");
			// cloneFilter keeps the target component but drops extras, which is enough here
			// because this screen reads none.
			ACTIVITIES.add(getIntent().cloneFilter());
		}
		
		process.release();
		process = null;
		
		vgRoot = null;
		vgDummy = null;
		txtHeaderTitle = null;
		
		if (arrayAdapter != null) {
			arrayAdapter.release();
			arrayAdapter = null;
		}
		
		if (getMultimediaWs != null) {
			getMultimediaWs.cancelAndRelease();
			getMultimediaWs = null;
		}
		
		if (menuRotableLayout != null) {
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		
		super.onDestroy();
	}

	/**
	 * On configuration changed.
	 *
	 * @param newConfig the new config
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
}
