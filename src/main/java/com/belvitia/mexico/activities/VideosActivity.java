package com.belvitia.mexico.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import com.belvitia.mexico.web.ws.GetVideosDinamicosWSClient;
import com.belvitia.mexico.web.ws.GetVideosEstaticosWSClient;
import com.belvitia.mexico.web.ws.GetVideosWSClient;
import com.belvitia.mexico.web.ws.data.Video;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

/**
 * The Class VideosActivity.
 */
public class VideosActivity extends GridActivity {

	/** The Constant BUNDLE_KEY_VIDEO_TYPE. */
	public static final String BUNDLE_KEY_VIDEO_TYPE = "bk_video_type";
	
	/** The array adapter. */
	protected BaseArrayAdapter arrayAdapter = null;
		
	/** The process. */
	protected LongProcess process = null;
		
	/** The get videos ws. */
	protected GetVideosWSClient getVideosWs = null;
	
	/** The menu rotable layout. */
	protected MenuRotableLayout menuRotableLayout = null;
	
	// GUI
	/** The txt header title. */
	protected TextView txtHeaderTitle = null;
	
	/** The vg root. */
	protected ViewGroup vgRoot = null;
	
	/** The vg dummy. */
	protected ViewGroup vgDummy = null;
	
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.videos);

		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetVideos", new LongProcessListener() {

			public void stopProcess() {
								
				if (getVideosWs != null) {
					getVideosWs.cancelAndRelease();
					getVideosWs = null;
				}
			}

			public void doProcess() {
								
				arrayAdapter.clear();
				
				// The type extra is required; a missing one would throw here. Any value other than
				// the static videos constant picks the dynamic client.
				if (getIntent().getStringExtra(BUNDLE_KEY_VIDEO_TYPE).equals(MultimediaActivity.MULTIMEDIA_VIDEOS_ESTATICOS)) {
					getVideosWs = new GetVideosEstaticosWSClient(VideosActivity.this);
				}
				else {
					getVideosWs = new GetVideosDinamicosWSClient(VideosActivity.this);	
				}
				
				getVideosWs.execute(new OnWSResponseParsedListener() {

					public void onVideoParsed(final Video item) {
						
						mHandler.post(new Runnable() {
							
							public void run() {
								
								// Added on the UI thread through mHandler, since the parse
								// callback may come from another thread.
								arrayAdapter.add(new BaseDataRow(item.getTitle(), item.getThumbnail(), item));
								arrayAdapter.notifyDataSetChanged();
							}
						});						
					}

					public void onAllResponseParsed() {
						
						// The process ends once, when the whole list (maybe empty) is parsed.
						process.processFinished();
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
		
		menuRotableLayout = new MenuRotableLayout(this);
		
		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);
		
		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_multimedia, null);
		getGridView().setAdapter(arrayAdapter);
		Anim.setSlideDownToLayout(getGridView());
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Video selectedVideo = (Video) ((BaseDataRow) getGridView().getItemAtPosition(position)).getObject();
				
				try {
					// Videos open in any app that handles the URL; if none can, the exception is
					// logged and the screen stays.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedVideo.getUrl())));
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
	
		// The video type string is also the Lang key for the header title.
		txtHeaderTitle.setText(Lang.getText(this, getIntent().getStringExtra(BUNDLE_KEY_VIDEO_TYPE)));
	}

	/**
	 * On language changed.
	 *
	 * @param newLanguage the new language
	 */
	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		
		process.start();
	}

	/**
	 * On start.
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.MULTIMEDIA);
	}

	/**
	 * On stop.
	 */
	@Override
	protected void onStop() {
		
		process.stop();
		super.onStop();
	}

	/**
	 * On restart: a load that onStop cut short runs again.
	 */
	@Override
	protected void onRestart() {
		
		super.onRestart();
		process.resume();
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
		
		if (keyCode == KeyEvent.KEYCODE_BACK && ACTIVITIES.size() > 0) {
			
			startActivity(ACTIVITIES.pop());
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
			// cloneFilter drops extras, so the video type is copied back in; without it doProcess
			// would fail when this screen is reopened from the stack.
			Intent intent = getIntent().cloneFilter();
			intent.putExtra(BUNDLE_KEY_VIDEO_TYPE, getIntent().getStringExtra(BUNDLE_KEY_VIDEO_TYPE));
			ACTIVITIES.add(intent);
		}
		
		process.release();
		process = null;
		
		txtHeaderTitle = null;
		vgRoot = null;
		vgDummy = null;
		
		if (arrayAdapter != null) {
			arrayAdapter.release();
			arrayAdapter = null;
		}
		
		if (menuRotableLayout != null) {
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		
		if (getVideosWs != null) {
			getVideosWs.cancelAndRelease();
			getVideosWs = null;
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
