/*
 * Second-level detail screen that reuses the first-level layout and lifecycle. It swaps in a
 * different web-service client and listener, and keeps the parsed detail in activityN2. Grid rows
 * hold ActivityN3 objects, and clicking one opens ActivityN3Activity. A share button opens
 * ContextMenuPublicable, which calls back into the Publicable methods here. Those methods post to
 * Facebook or Twitter and show a message on the UI thread. Sharing does nothing until the detail
 * has loaded.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.social.ContextMenuPublicable;
import com.belvitia.mexico.social.Publicable;
import com.belvitia.mexico.social.facebook.BaseRequestListener;
import com.belvitia.mexico.social.twitter.OnPostCompletadoListener;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.system.errores.InfoSys;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetActivityN2DetailWSClient;
import com.belvitia.mexico.web.ws.WebServiceClient;
import com.belvitia.mexico.web.ws.data.ActivityN2Detail;
import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class ActivityN2Activity extends ActivityN1Activity implements View.OnClickListener, Publicable {
	
	protected ContextMenuPublicable contextMenuPublicable = null;
	protected ActivityN2Detail activityN2 = null;
	protected View btnCompartir = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected WebServiceClient getActivityDetailWs() {
		// Same id extra as the parent, but requests the second-level detail.
		return new GetActivityN2DetailWSClient(this,getIntent().getStringExtra(BUNDLE_KEY_ID));
	}
	
	@Override
	protected OnWSResponseParsedListener getOnWSResponseParsedListener() {
		return new OnWSResponseParsedListener() {

			@Override
			public void onActivityN2DetailParsed(final ActivityN2Detail activityN2) {
				// Stored before any UI work is posted, so the share button and share methods see
				// the detail as soon as parsing ends.
				ActivityN2Activity.this.activityN2 = activityN2;
				mHandler.post(new Runnable(){
					public void run() {
						inicializarBackground(vgDummy, "images/actividades_480x816/"+activityN2.getImage());
						txtHeaderTitle.setText(activityN2.getName());
						txtContentDescription.setText(activityN2.getDescription());
						process.processFinished();
					}
				});
				
				// Each row's payload is the ActivityN3, which onItemClick casts back.
				for(final ActivityN3 activityN3 : activityN2.getSubActivities()){
					mHandler.post(new Runnable() {
						public void run() {
							/* Pasa el nombre y la ruta de la miniatura para que se muestre en el row */
							arrayAdapter.add(new BaseDataRow(activityN3.getName(), activityN3.getThumbnail(), activityN3));
						}
					});
				}
			}
			
			@Override
			public void onAllResponseParsed() {
				Sys.log("onAllActivityN2DetailParsed");
				process.processFinished();
			}
		};
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		BaseDataRow baseRow = (BaseDataRow) getGridView().getItemAtPosition(position);
		ActivityN3 selectedAN3 = (ActivityN3) baseRow.getObject();
		
		try {
			Intent myIntent = new Intent(getApplicationContext(),ActivityN3Activity.class);
			// The id extra for the next screen is the destiny id, not an activity id.
			myIntent.putExtra(BUNDLE_KEY_ID, selectedAN3.getDestinyId());
			myIntent.putExtra(BUNDLE_KEY_URL, selectedAN3.getUrl());
			myIntent.putExtra(BUNDLE_KEY_NAME, selectedAN3.getName());
			
			startActivity(myIntent);
			finish();
		} catch (Exception e) {
			Sys.log(e);
		}
	}
	
	@Override
	protected void inicializarGUI(int layout) {
		super.inicializarGUI(layout);
		contextMenuPublicable = new ContextMenuPublicable(this, this);
		// Must follow super.inicializarGUI, which creates arrayAdapter with the first-level
		// thumbnail folder.
		arrayAdapter.setThumbPath("destinos_thumb_300x200");
		btnCompartir = findViewById(R.id.btnCompartir);
		btnCompartir.setVisibility(View.VISIBLE);
		btnCompartir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the detail loads, the button does nothing.
				if(activityN2!=null){
					contextMenuPublicable.mostrar();
				}
			}
		});
	}
	
	@Override
	public void publicarEnFacebook() {
		// Success is shown on the UI thread because onComplete may run elsewhere; no message is
		// shown on failure.
		if(activityN2!=null){
			contextMenuPublicable.getFacebookApp().publicarEnMuro(activityN2.getName(), activityN2.getImage(), activityN2.getShareUrl(), "",
					activityN2.getName(), activityN2.getDescription(), new BaseRequestListener() {
				
				@Override
				public void onComplete(String response) {
					Sys.log("FBResponse: "+response);
					runOnUiThread(new Runnable() {
						public void run() {
							new InfoSys("Publicaci\u00f3n enviada satisfactoriamente!").showMsj(ActivityN2Activity.this);
						}
					});
				}
			});
		}
	}
	
	// The share menu's e-mail takes its subject, text and link from these.
	public String getNombrePublicacion() {
		// Each of these getters returns an empty string until the detail has loaded.
		return activityN2 != null ? activityN2.getName() : "";
	}

	public String getTextoPublicacion() {
		return activityN2 != null ? activityN2.getDescription() : "";
	}

	public String getUrlPublicacion() {
		return activityN2 != null ? activityN2.getShareUrl() : "";
	}

	@Override
	public void publicarEnTwitter() {
		if(activityN2!=null){
			// The text is the share URL, a space, then the name, handed to Text.recortarTexto with
			// 136; e.g. a 30-character link plus the space leaves 105 of those 136 for the name.
			contextMenuPublicable.getTwitterApp().postearStatusIntroducido(Text.recortarTexto(activityN2.getShareUrl()+" "+activityN2.getName(), 136), new OnPostCompletadoListener() {
				
				@Override
				public void onPostCompletado() {
					runOnUiThread(new Runnable() {
						public void run() {
							new InfoSys("Publicaci\u00f3n enviada satisfactoriamente!").showMsj(ActivityN2Activity.this);
						}
					});
				}
				
				@Override
				public void onPostFallido(Exception e) {
					// The failure message, like the success one, goes through runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							new ErrorSys("Ocurri\u00f3 un error al publicar tu post. Trata de nuevo!").showMsj(ActivityN2Activity.this);
						}
					});
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pushes this screen's intent whenever addToActivitiesStack is set. The parent's onDestroy
		// skips its own push for this class, so the intent is stored once.
		if(addToActivitiesStack){
			Sys.log("AGREGANDO AN2 al STACK de actividades anteriores");
			Intent myIntent = getIntent().cloneFilter();
			
			myIntent.putExtra(BUNDLE_KEY_ID, getIntent().getStringExtra(BUNDLE_KEY_ID));
			myIntent.putExtra(BUNDLE_KEY_URL,getIntent().getStringExtra(BUNDLE_KEY_URL));
			myIntent.putExtra(BUNDLE_KEY_NAME,getIntent().getStringExtra(BUNDLE_KEY_NAME));
			
			/* GURADA EL INTENT EN EL STACK DE ACTIVIDADES */
			ACTIVITIES.add(myIntent);
		}
		
		ViewUtils.releaseView(btnCompartir);
		
		btnCompartir = null;
		
		if(activityN2!=null){
			activityN2.release();
			activityN2 = null;
		}
		if(contextMenuPublicable!=null){
			contextMenuPublicable.release();
			contextMenuPublicable = null;
		}
		// Called last, so the parent's cleanup of the process, views, adapter and client runs
		// after the share objects are released.
		super.onDestroy();
	}
}
