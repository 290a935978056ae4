/*
 * Grid screen that loads a photo gallery from a web service and opens the photo viewer on the
 * tapped item. A LongProcess runs GetGalleriesWSClient, and each parsed Photo goes into the
 * gallery list and, through mHandler, into the grid adapter. The process starts in onCreate, stops
 * in onStop, resumes in onRestart and runs again on a language change. A tap hands the gallery
 * list and the chosen photo to FotoDetailActivity through its static fields. Back navigation
 * reopens an Intent popped from ACTIVITIES, and onDestroy stores this screen's own Intent there
 * unless that back path cleared addToActivitiesStack.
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
import com.belvitia.mexico.web.ws.GetGalleriesWSClient;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class GalleryActivity extends GridActivity {
	protected LongProcess process = null;
	protected GetGalleriesWSClient getGalleries = null;
	protected BaseArrayAdapter arrayAdapter = null;
	protected MenuRotableLayout menuRotableLayout = null;
	protected TextView txtHeaderTitle = null;
	protected ViewGroup vgRoot = null;
	protected ViewGroup vgDummy = null;
	
	/**
	 * Holds the same Photo objects that the adapter rows wrap. The viewer is given this list
	 * object itself, not a copy.
	 */
	protected final ArrayList<Photo> gallery = new ArrayList<Photo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hideTitleBar = true;
		inicializarGUI(R.layout.videos);
		
		// Creación del proceso de acceso al WS
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "GetGalleries", new LongProcessListener() {
			public void stopProcess() {
				if(getGalleries != null){
					getGalleries.cancelAndRelease();
					getGalleries = null;
				}
			}
			
			public void doProcess() {
				// Both are emptied first so that a rerun, as on a language change, does not add
				// the photos a second time.
				gallery.clear();
				arrayAdapter.clear();
				
				getGalleries = new GetGalleriesWSClient(GalleryActivity.this);
				getGalleries.execute(new OnWSResponseParsedListener() {
					public void onAllResponseParsed() {
						process.processFinished();
					}
					
					public void onPhotoParsed(final Photo photo) {
						// The list is added to directly, while the adapter change is posted to
						// mHandler.
						gallery.add(photo);
						mHandler.post(new Runnable() {
							public void run() {
								arrayAdapter.add(new BaseDataRow(photo.getName(), photo.getThumbnail(), photo));
								arrayAdapter.notifyDataSetChanged();
							}
						});
						// processFinished is called after each photo as well as after the whole
						// reply.
						process.processFinished();
					}
				});
			}
		});
		process.start();
	}
	
	/**
	 * Tells GridActivity which view id its getGridView lookup uses.
	 */
	@Override
	protected int getResIdGridView(){
		return R.id.gvItems;
	}
	
	@Override
	protected void inicializarGUI(int resLayout) {
		super.inicializarGUI(resLayout);
		
		vgRoot = (ViewGroup) findViewById(R.id.vgRoot);
		vgDummy = (ViewGroup) findViewById(R.id.vgDummy);
		inicializarBackground(vgRoot,vgDummy);
		
		menuRotableLayout = new MenuRotableLayout(this);
		
		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);
		
		
		// Creación del adapter para la lista
		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_multimedia, null);
		
		// Se agrega el adaptado al gridview
		getGridView().setAdapter(arrayAdapter);
		
		// Se agrega la animacion de entrada al grideview
		Anim.setSlideDownToLayout(getGridView());
		
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row carries its Photo as the row object, so the tap gets it back with
				// getObject.
				Photo photo = (Photo) ((BaseDataRow)getGridView().getItemAtPosition(position)).getObject();
				try {
					FotoDetailActivity.GALLERY = GalleryActivity.this.gallery;
					FotoDetailActivity.PHOTO = photo;
					startActivity(new Intent(getApplicationContext(), FotoDetailActivity.class));
				} catch(Exception ex){
					Sys.log(ex);
					
				}
			}
		});
		
		// Se inicializan todos los textos
		inicializarTextos();
	}
	
	
	@Override
	protected void inicializarTextos() {
		txtHeaderTitle.setText(Lang.getText(getApplicationContext(), "MUL_GALLERY"));
	}
	
	
	
	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		// Reloads the whole gallery when the language changes; doProcess empties the list and the
		// grid first.
		process.start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.MULTIMEDIA);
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
	
	
  /** Cuando se oprime una tecla */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean handled = false;
      // When ACTIVITIES holds Intents, Back reopens the one that pop returns instead of the
      // default back behavior. Setting addToActivitiesStack to false keeps onDestroy from storing
      // this screen on the same stack.
      if(keyCode == KeyEvent.KEYCODE_BACK && ACTIVITIES.size() > 0){
          startActivity(ACTIVITIES.pop());
          addToActivitiesStack = false;
          finish();
		  handled = true;
      }else{
		  handled = super.onKeyDown(keyCode, event);
      }
	  return handled;
  }
  
	@Override
	protected void onDestroy() {
		if(addToActivitiesStack){
			Sys.log("AGREGANDO al STACK de actividades anteriores");
			// cloneFilter copies the Intent's action, data, type, component and categories but not
			// its extras, so this screen is later reopened without them.
			ACTIVITIES.add(getIntent().cloneFilter());
		}
    	
		process.release();
		process = null;
		
		ViewUtils.releaseView(txtHeaderTitle);
		ViewUtils.releaseView(vgRoot);
		ViewUtils.releaseView(vgDummy);
		txtHeaderTitle = null;
		vgRoot = null;
		vgDummy = null;
		
		if(gallery != null) {
			for(Photo photo : gallery){
				photo.release();
			}
			gallery.clear();
		}
		
		if(arrayAdapter != null){
			arrayAdapter.release();
			arrayAdapter = null;
		}
		
		if(getGalleries != null){
			getGalleries.cancelAndRelease();
			getGalleries = null;
		}
		
		if(menuRotableLayout != null){
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
}
