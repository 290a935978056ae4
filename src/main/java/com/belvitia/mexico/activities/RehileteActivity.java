/*
 * Shows destinies from a web service in a horizontal Gallery that wraps around at its ends and
 * steps forward one item each time the rehilete layout reports a 90-degree spin. A tap opens
 * DestinyActivity for a destiny with a URL. A LongProcess runs GetDestiniesWSClient, and each
 * parsed Destiny, as well as the end-of-list event, is posted to mHandler. There it fills the
 * ImageAdapter and then calls setUpExtraDestinies, which adds copies of the last and first items
 * at the two ends. onItemSelected jumps from those copies to their real counterparts. The sound
 * meter and process follow onStart, onStop and onRestart, and the shared ACTIVITIES stack handles
 * back navigation.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.ImageAdapter;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.activities.views.RehileteRotableLayout;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.audio.SoundMeter;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetDestiniesWSClient;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.Timer;
import java.util.TimerTask;

public class RehileteActivity extends MenuActivity implements RehileteRotableLayout.OnRehileteSpin90DegreesListener {

	protected MenuRotableLayout menuRotableLayout = null;
	
	// GUI
	protected ViewGroup vgRoot = null;
	protected ViewGroup vgDummy = null;
	protected LongProcess process = null;

	/**
	 * Current web-service call, set in doProcess and cancelled and nulled by stopProcess and
	 * onDestroy.
	 */
	protected GetDestiniesWSClient getDestinies = null;
	/**
	 * Built over rehileteRotableLayout; started in onStart and stopped in onStop.
	 */
	protected SoundMeter soundMeter = null;
	protected TextView tvInstructions = null;
	protected RehileteRotableLayout rehileteRotableLayout = null;
	
	// Parte central
	protected int actualDestiny = 0;

	protected String urlDestiny = null;
	/**
	 * Holds the parsed destinies and, after setUpExtraDestinies, one extra copy at each end.
	 */
	protected ImageAdapter arrayAdapter = null;
	protected Gallery galeria = null;
	
	/**
	 * Previous gallery position, compared with the new one in onItemSelected to tell a forward
	 * move from a backward one.
	 */
	protected int lastPosition = 0;
	
	/**
	 * Runs the delayed setup in onAllResponseParsed; onDestroy cancels it, which also drops a task
	 * still waiting.
	 */
	protected final Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.rehilete);

		// doProcess reads arrayAdapter, so the process is built after inicializarGUI creates it.
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "getDestinies", new LongProcessListener() {

			public void stopProcess() {
				
				if (getDestinies != null) {
					getDestinies.cancelAndRelease();
					getDestinies = null;
				}
			}

			public void doProcess() {
				
				// Clearing before each run keeps a reload, such as after a language change, from
				// keeping old destinies or the previous end copies.
				arrayAdapter.clear();
								
				getDestinies = new GetDestiniesWSClient(RehileteActivity.this);
				getDestinies.execute(new OnWSResponseParsedListener() {

					public void onAllResponseParsed() {
						
						mHandler.post(new Runnable() {
							
							public void run() {
								
								if (arrayAdapter != null) {
									Sys.log("M_HANDLER END");
									// If the list is still empty when this runs, the setup waits
									// one second, and the timer thread posts it back to mHandler.
									// setUpExtraDestinies leaves the list unchanged if it is still
									// empty then.
									if (arrayAdapter.getCount() == 0) {
										timer.schedule(new TimerTask() {
											
											public void run() {
												
												Sys.log("DAMOS TIEMPO PARA REACOMODAR");
												mHandler.post(new Runnable() {
													
													public void run() {
														
														setUpExtraDestinies();
													}
												});
											}
										}, 1000);
									}
									else {
										setUpExtraDestinies();
									}
								}
							}
						});						
						
						Sys.log("onAllDestiniesParsed");
						// The process is reported finished right after posting, without waiting
						// for the posted setup to run.
						process.processFinished();
					}

					public void onDestinyParsed(final Destiny item) {
						
						mHandler.post(new Runnable() {
							
							public void run() {
								
								// The null check drops items that arrive after onDestroy has
								// released the adapter.
								if (arrayAdapter != null) {
									arrayAdapter.add(item);
									arrayAdapter.notifyDataSetChanged();
									Sys.log("M_HANDLER ADD DESTINY");
								}
							}
						});
					}
				});
			}
		});
		process.start();
	}
	
	protected void setUpExtraDestinies() {
		
		Sys.log("REACOMODANDO");
		// Nothing to wrap around when there are no destinies or the activity is gone
		if (arrayAdapter == null || arrayAdapter.getCount() == 0) {
			return;
		}
		// Clones give the end copies their own objects. Example: [A,B,C] becomes [C',A,B,C,A'],
		// with the real A at index 1.
		Destiny firstDestiny = arrayAdapter.getItem(0).clone();
		Destiny lastDestiny = arrayAdapter.getItem(arrayAdapter.getCount() - 1).clone();
		
		arrayAdapter.insert(lastDestiny, 0);
		arrayAdapter.add(firstDestiny);
		arrayAdapter.notifyDataSetChanged();
		// Matches the new selection, so the next onItemSelected measures its move from index 1.
		lastPosition = 1;
		// Also selected outright: before the gallery lays the items out, the key moves nothing.
		galeria.setSelection(1);
		// With [C',A,B,C,A'] the count is 5, so index 1 is not the last and this only sends one
		// right-arrow press.
		pointToDestiny(1);
	}
	
	@Override
	protected void inicializarGUI(int layoutResID) {
		
		super.inicializarGUI(layoutResID);

		vgRoot = (ViewGroup) findViewById(R.id.vgRoot);
		vgDummy = (ViewGroup) findViewById(R.id.vgDummy);
		inicializarBackground(vgRoot, vgDummy);

		menuRotableLayout = new MenuRotableLayout(this);
		rehileteRotableLayout = new RehileteRotableLayout(this);
		rehileteRotableLayout.setOnRehileteSpin90DegreesListener(this);
		soundMeter = new SoundMeter(rehileteRotableLayout);
		
		tvInstructions = (TextView)findViewById(R.id.tvInstructions);
		
		galeria = (Gallery) findViewById(R.id.gallery);
		arrayAdapter = new ImageAdapter(this);
		galeria.setAdapter(arrayAdapter);
		galeria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				actualDestiny = position;
				if (lastPosition != position) {
					
					// Moving forward onto the last slot (the copy of the first item) selects index
					// 1, the real first item. Moving back onto slot 0 (the copy of the last)
					// selects count-2, the real last. With [C',A,B,C,A'], reaching 4 selects 1 and
					// reaching 0 selects 3.
					if (lastPosition < position) {
						if (position == arrayAdapter.getCount() - 1) {
							lastPosition = 0;
							galeria.setSelection(1);
						}
					}
					else {
						if (position == 0) {	
							lastPosition = arrayAdapter.getCount() - 1;
							galeria.setSelection(arrayAdapter.getCount() - 2);
						}
					}
					
					lastPosition = position;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		galeria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
				urlDestiny = arrayAdapter.getItem(position).getUrl();
				// Only a non-blank URL opens DestinyActivity; a tap on a destiny with a null or
				// blank URL does nothing.
				if (urlDestiny != null && urlDestiny.trim().length() > 0) {
					
					try {
						Intent intent = new Intent(RehileteActivity.this, DestinyActivity.class);
						intent.putExtra("bk_url", urlDestiny);					
						startActivity(intent);
						// Finishing runs onDestroy, which pushes this screen onto ACTIVITIES while
						// addToActivitiesStack is set.
						RehileteActivity.this.finish();
					}
					catch (Exception e) {
						Sys.log(e);
					}
				}
			}
		});
		
		inicializarTextos();
	}

	@Override
	protected void inicializarTextos() {
		
		tvInstructions.setText(Lang.getText(this, "RH_INSTRUCTIONS"));
	}

	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		
		process.start();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.REHILETE);
		soundMeter.start();
	}
	
	protected void pointToDestiny(int position) {
		
		// At the last slot the gallery is first put at 0, so the press below lands on 1. Example:
		// with 5 items, position 4 selects 0, sets actualDestiny to 1, and the press moves to
		// index 1.
		if (position == arrayAdapter.getCount() - 1) {
			galeria.setSelection(0);
			actualDestiny = 1;
		}

		// The keyCode argument decides the move as a right-arrow press; the event object itself
		// carries KEYCODE_UNKNOWN.
		galeria.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
	}
	
	/**
	 * Called by rehileteRotableLayout through the listener set in inicializarGUI; the gallery step
	 * is posted to mHandler like the other adapter changes here.
	 */
	public void onRehileteSpin90Degrees() {
		
		mHandler.post(new Runnable() {
			
			public void run() {
				
				if (arrayAdapter.getCount() > 0) {
					// Pre-increment targets one past the current destiny; the step is skipped
					// while no destinies are loaded.
					pointToDestiny(++actualDestiny);
				}
			}
		});		
	}

	@Override
	protected void onStop() {
		
		// The layout and sound meter stop while the screen is hidden; onStart starts the meter
		// again.
		rehileteRotableLayout.stop();
		soundMeter.stop();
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
		
		boolean result = true;
		
		// History is replayed only when ACTIVITIES holds an intent; otherwise the base class
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && ACTIVITIES.size() > 0) {
			
			startActivity(ACTIVITIES.pop());
			// Cleared so onDestroy does not push this screen back onto the stack it was just
			// popped from.
			addToActivitiesStack = false; // Ya no agregar el activity			
			finish();
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;		
	}

	@Override
	protected void onDestroy() {
				
		if (addToActivitiesStack) {
			Sys.log("AGREGANDO al STACK de actividades anteriores");
			ACTIVITIES.add(getIntent().cloneFilter());
		}
				
		// Cancelled first so a pending one-second setup cannot touch the adapter after it is
		// released below.
		timer.cancel();
		
		// Views are handed to ViewUtils before their fields are nulled, since releasing needs the
		// references.
		ViewUtils.releaseView(vgRoot);
		ViewUtils.releaseView(vgDummy);
		ViewUtils.releaseView(tvInstructions);
		ViewUtils.releaseView(galeria);
		
		if (arrayAdapter != null) {
			arrayAdapter.release();
			arrayAdapter = null;
		}
		
		rehileteRotableLayout.release();
		rehileteRotableLayout = null;
		
		galeria = null;
		vgRoot = null;
		vgDummy = null;
		tvInstructions = null;
		urlDestiny = null;
		galeria = null;
		
		if (getDestinies != null) {
			getDestinies.cancelAndRelease();
			getDestinies = null;
		}
		
		// Null checks let these releases be skipped for anything already released or never
		// created.
		if (process != null) {
			process.release();
			process = null;
		}
				
		if (soundMeter != null) {
			soundMeter.release();
			soundMeter = null;
		}
		
		// Release al menu
		if (menuRotableLayout != null) {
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
