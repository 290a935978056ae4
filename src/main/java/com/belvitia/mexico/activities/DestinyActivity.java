/*
 * Shows the detail screen of one destination, split into six pages of a ViewFlipper that the user
 * steps through with arrow buttons or swipes on the navigation bar. onCreate builds the views and
 * then starts a LongProcess whose doProcess empties the screen and calls the destination-detail
 * web service; when the detail arrives, it starts a second web service for the weather and posts
 * every view update through mHandler. The field destiny stays null until that detail callback sets
 * it, and sharing, the empty-page box and onRestart all check it. The back key and onDestroy use
 * the inherited ACTIVITIES stack of saved intents to rebuild earlier screens.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvitia.mexico.R;
import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.activities.list.BaseArrayAdapter;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.activities.list.HotelsRestaurantsArrayAdapter;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.social.ContextMenuPublicable;
import com.belvitia.mexico.social.Publicable;
import com.belvitia.mexico.social.facebook.BaseRequestListener;
import com.belvitia.mexico.social.twitter.OnPostCompletadoListener;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.anim.Anim;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.system.errores.InfoSys;
import com.belvitia.mexico.system.events.OnTouchSlideListener;
import com.belvitia.mexico.system.events.TouchSlide;
import com.belvitia.mexico.util.FontUtils;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetDestinyDetailWSClient;
import com.belvitia.mexico.web.ws.GetWeatherWSClient;
import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.data.DestinyDetail;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.data.Venue;
import com.belvitia.mexico.web.ws.data.Weather;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

/**
 * Besides the listeners it implements, it relies on mHandler, ACTIVITIES, addToActivitiesStack and
 * inicializarBackground from its superclasses.
 */
public class DestinyActivity 
extends MenuActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener, Publicable{
	
	/**
	 * Intent extra keys: the base URL of this destination's detail service and a name shown as the
	 * header title before the data arrives; near-destination clicks and onDestroy reuse them.
	 */
	public static final String BUNDLE_KEY_URL = "bk_url";
	public static final String BUNDLE_KEY_NAME = "bk_name";
	
	/**
	 * The order must match the order of vfContent's children, because actualSection indexes both;
	 * the entries are also Lang keys for the subtitle, and checkInfoExistance compares against
	 * four of them as literal strings, so renaming one means changing both places.
	 */
	private static final String[] SECTION_KEY_NAMES = { "DD_DETALLE", "DD_ACTIVIDADES", "DD_GALERIA", "DD_H&R", "DD_CLIMA", "DD_DESTINOS_CERCANOS" };
	/**
	 * Indexed by the numeric weather code parsed from the weather response: 48 entries cover codes
	 * 0 to 47, and any other value throws out of range and falls into the catch that shows the
	 * fallback icon.
	 */
	private static final int[] WEATHER_IMAGES_IDS = { 
		R.drawable.clima_icon_0, R.drawable.clima_icon_1, R.drawable.clima_icon_2, R.drawable.clima_icon_3, R.drawable.clima_icon_4, R.drawable.clima_icon_5,
		R.drawable.clima_icon_6, R.drawable.clima_icon_7, R.drawable.clima_icon_8, R.drawable.clima_icon_9, R.drawable.clima_icon_10, R.drawable.clima_icon_11,
		R.drawable.clima_icon_12, R.drawable.clima_icon_13, R.drawable.clima_icon_14, R.drawable.clima_icon_15, R.drawable.clima_icon_16, R.drawable.clima_icon_17,
		R.drawable.clima_icon_18, R.drawable.clima_icon_19, R.drawable.clima_icon_20, R.drawable.clima_icon_21, R.drawable.clima_icon_22, R.drawable.clima_icon_23,
		R.drawable.clima_icon_24, R.drawable.clima_icon_25, R.drawable.clima_icon_26, R.drawable.clima_icon_27, R.drawable.clima_icon_28, R.drawable.clima_icon_29,
		R.drawable.clima_icon_30, R.drawable.clima_icon_31, R.drawable.clima_icon_32, R.drawable.clima_icon_33, R.drawable.clima_icon_34, R.drawable.clima_icon_35,
		R.drawable.clima_icon_36, R.drawable.clima_icon_37, R.drawable.clima_icon_38, R.drawable.clima_icon_39, R.drawable.clima_icon_40, R.drawable.clima_icon_41,
		R.drawable.clima_icon_42, R.drawable.clima_icon_43, R.drawable.clima_icon_44, R.drawable.clima_icon_45, R.drawable.clima_icon_46, R.drawable.clima_icon_47
	};
	
	/**
	 * Adapters for the four list pages; doProcess clears them before each load so a restarted
	 * process does not append duplicates.
	 */
	protected BaseArrayAdapter actividadesArrayAdapter = null;
	protected BaseArrayAdapter destinosArrayAdapter = null;
	protected BaseArrayAdapter galleryArrayAdapter = null;
	protected HotelsRestaurantsArrayAdapter venuesArrayAdapter = null;
	/**
	 * Runs the whole load; started in onCreate, on a language change and from onRestart, stopped
	 * in onStop.
	 */
	protected LongProcess process = null;
	/**
	 * Non-null while a request may still be running; every cancel path sets them back to null, so
	 * later cleanup skips them.
	 */
	protected GetDestinyDetailWSClient getDestinyDetailWs = null;
	protected GetWeatherWSClient getWeatherWs = null;
	protected MenuRotableLayout menuRotableLayout = null;
	
	protected TextView txtHeaderTitle = null;
	protected TextView txtSubtitle = null;
	protected TextView txtContentDescription = null;
	protected ViewFlipper vfContent = null;
	protected ViewGroup vgBtnFlechaLeft = null;
	protected ViewGroup vgBtnFlechaRight = null;
	protected ViewGroup vgDummy = null;
	protected ViewGroup vgNavigationBar = null;
	/**
	 * The PushLeft pair animates showNextSection and the PushRight pair animates
	 * showPreviousSection.
	 */
	protected Animation vfInAnimPushRightIn = null;
	protected Animation vfInAnimPushRightOut = null;
	protected Animation vfInAnimPushLeftIn = null;
	protected Animation vfInAnimPushLeftOut = null;	
	protected GridView gridViewActicidades = null;
	protected GridView gridViewDestinos = null;
	protected GridView gridViewGallery = null;
	protected ListView listViewHR = null;
	
	protected ImageView wthIvImageHoy = null;
	protected ImageView wthIvImageTomorrow = null;
	protected TextView wthTvTemperature = null;
	protected TextView wthTvLocation = null;
	protected TextView wthTvLow = null;
	protected TextView wthTvHigh = null;
	protected TextView wthTvTomorrowDate = null;
	protected TextView wthTvTomorrowLow = null;
	protected TextView wthTvTomorrowHigh = null;
	protected TextView wthTvTomorrowDescription = null;
	protected TextView wthTvWind = null;
	protected TextView wthTvWindChill = null;
	protected TextView wthTvWindDirection = null;
	protected TextView wthTvWindSpeed = null;
	protected TextView wthTvAtmosphere = null;
	protected TextView wthTvAtmosphereHumidity = null;
	protected TextView wthTvAtmosphereVisibility = null;
	protected TextView wthTvAtmospherePressure = null;
	protected TextView wthTvAstronomy = null;
	protected TextView wthTvAstronomySunrise = null;
	protected TextView wthTvAstronomySunset = null;
	
	protected TextView tvNoInfo = null;
	protected ViewGroup vgNoInfoBox = null;
	
	/**
	 * Index into SECTION_KEY_NAMES of the page on screen; starts at 0 and wraps at both ends.
	 */
	protected int actualSection = 0;
	protected ContextMenuPublicable contextMenuPublicable = null;
	/**
	 * Null until the detail service answers; sharing, checkInfoExistance and onRestart test it for
	 * that.
	 */
	protected DestinyDetail destiny = null;
	protected View btnCompartir = null;
	
	/**
	 * Photos of the current destination, handed to FotoDetailActivity by reference; filled from
	 * the detail callback and emptied on each reload.
	 */
	protected final ArrayList<Photo> gallery = new ArrayList<Photo>();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.hideTitleBar = true;
		inicializarGUI(R.layout.destiny_detail);
		// The listener's stopProcess cancels both web-service clients, and doProcess resets the
		// screen and issues the detail request.
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetDestintyDetail", new LongProcessListener() {
			@Override
			public void stopProcess(){
				// Both clients are cancelled and nulled, so a stop while the weather request is
				// still out leaves nothing to answer into this screen.
				if(getDestinyDetailWs != null){
					getDestinyDetailWs.cancelAndRelease();
					getDestinyDetailWs = null;
				}
				if(getWeatherWs != null){
					getWeatherWs.cancelAndRelease();
					getWeatherWs = null;
				}
			}
			@Override
			public void doProcess(){
				// Deberia de quitar las listas
				gallery.clear();

				// Vacio la gui
				txtContentDescription.setText("");
				// Adapters only ever grow through add, so without these clears a reload after a
				// language change would show every item twice.
				actividadesArrayAdapter.clear();
				destinosArrayAdapter.clear();
				galleryArrayAdapter.clear();
				venuesArrayAdapter.clear();
				wthTvTemperature.setText("");
				wthTvLocation.setText("");
				wthTvLow.setText("");
				wthTvHigh.setText("");
				wthTvTomorrowDate.setText("");
				wthTvTomorrowLow.setText("");
				wthTvTomorrowHigh.setText("");
				wthTvTomorrowDescription.setText("");
				wthTvWindChill.setText("");
				wthTvWindDirection.setText("");
				wthTvWindSpeed.setText("");
				wthTvAtmosphereHumidity.setText("");
				wthTvAtmosphereVisibility.setText("");
				wthTvAtmospherePressure.setText("");
				wthTvAstronomySunrise.setText("");
				wthTvAstronomySunset.setText("");
				
				// PROCESO
				getDestinyDetailWs = new GetDestinyDetailWSClient(DestinyActivity.this);
				// URL is the extra's base, a slash, the subplatform id, then whatever
				// Sys.getLanguageUrl returns appended with no separator; so base ".../d/12" and id
				// "3" give ".../d/12/3" followed by the language part.
				getDestinyDetailWs.setWebServiceUrl(getIntent().getStringExtra(DestinyActivity.BUNDLE_KEY_URL) 
						+ "/" + Sys.getIdSubplataform(DestinyActivity.this) + Sys.getLanguageUrl(getApplicationContext()));
				getDestinyDetailWs.execute(new OnWSResponseParsedListener() {
					@Override
					public void onAllResponseParsed(){
						Sys.log("onAllDestinyDetailParsed");
						process.processFinished();
					}
					@Override
					public void onDestinyDetailParsed(final DestinyDetail destiny){
						// Stored from the callback; this callback changes views only through
						// mHandler.post, never directly.
						DestinyActivity.this.destiny = destiny;
						
						// ANTES que nada hago la llamada al web services del clima
						getWeatherWs = new GetWeatherWSClient(DestinyActivity.this);
						getWeatherWs.setWebServiceUrl(UrlWebServices.getWeatherApiUrl(destiny.getWoeid().trim()));
						getWeatherWs.execute(new OnWSResponseParsedListener() {
							@Override
							public void onWeatherParsed(final Weather weather){
								// Handing the weather object the application context comes before
								// any getter is read below.
								weather.setContext(getApplicationContext());
								mHandler.post(new Runnable() {
									@Override
									public void run(){
										try {
											// For a code "32" this shows WEATHER_IMAGES_IDS[32]; a
											// non-numeric code throws NumberFormatException and a
											// number past 47 throws out of range, and both end in
											// the catch below.
											wthIvImageHoy.setImageResource(WEATHER_IMAGES_IDS[Integer.parseInt(weather.getCode())]);
										}catch(Exception e){
											Sys.log(e);
											wthIvImageHoy.setImageResource(R.drawable.clima_icon_3200); // 0 es tornado, 3200 es blank imagen
										}
										try {
											wthIvImageTomorrow.setImageResource(WEATHER_IMAGES_IDS[Integer.parseInt(weather.getTomorrowCode())]);
										}catch(Exception e){
											Sys.log(e);
											wthIvImageTomorrow.setImageResource(R.drawable.clima_icon_3200); // 0 es tornado, 3200 es weahter not available
										}
										wthTvTemperature.setText(weather.getTemperature());
										wthTvLocation.setText(weather.getLocation());
										wthTvLow.setText(weather.getLow());
										wthTvHigh.setText(weather.getHigh());
										wthTvTomorrowDate.setText(weather.getTomorrowDate());
										wthTvTomorrowLow.setText(weather.getTomorrowLow());
										wthTvTomorrowHigh.setText(weather.getTomorrowHigh());
										// Built as the localized label, ": ", then the localized
										// text for tomorrow's code, rather than any text from the
										// response.
										wthTvTomorrowDescription.setText(Lang.getText(getApplicationContext(), "WTH_WEATHER") + ": " + Lang.getWeatherText(getApplicationContext(), weather.getTomorrowCode()));
										wthTvWindChill.setText(weather.getWindChill());
										wthTvWindDirection.setText(weather.getWindDirection());
										wthTvWindSpeed.setText(weather.getWindSpeed());
										wthTvAtmosphereHumidity.setText(weather.getAtmosphereHumidity());
										wthTvAtmosphereVisibility.setText(weather.getAtmosphereVisibility());
										wthTvAtmospherePressure.setText(weather.getAtmospherePressure());
										wthTvAstronomySunrise.setText(weather.getAstronomySunrise());
										wthTvAstronomySunset.setText(weather.getAstronomySunset());
									}
								});
							}
						});
						
						mHandler.post(new Runnable() {
							@Override
							public void run(){
								// The server name replaces the intent title, cut by
								// Text.recortarTexto with a limit of 30.
								txtHeaderTitle.setText(Text.recortarTexto(destiny.getName(), 30));
								txtContentDescription.setText(destiny.getDetail());
								// The background is read from a path formed by the
								// "images/destinos_480x816/" folder and the image name the
								// destination carries.
								inicializarBackground(vgDummy, "images/destinos_480x816/" + destiny.getImage());
								// Finishing here ends the wait as soon as title, text and
								// background are on screen, without waiting for the lists or the
								// weather.
								process.processFinished();
							}
						});
						
						// One Runnable per item; the loop variable is final so each Runnable keeps
						// its own item.
						for(final ActivityN3 activityN3 : destiny.getActivities()){
							mHandler.post(new Runnable() {
								@Override
								public void run(){
									actividadesArrayAdapter.add(new BaseDataRow(activityN3.getName(), activityN3.getThumbnail(), activityN3));
								}
							});
						}
						
						for(final Destiny nDestiny : destiny.getNearDestinies()){
							mHandler.post(new Runnable() {
								@Override
								public void run(){
									destinosArrayAdapter.add(new BaseDataRow(nDestiny.getName(), nDestiny.getThumbnail(), nDestiny));
								}
							});
						}
						
						for(final Photo photo : destiny.getGallery()){
							// The plain list is filled right away on the callback's thread, while
							// the adapter gets each photo later through mHandler.
							gallery.add(photo);
							mHandler.post(new Runnable() {
								@Override
								public void run(){
									galleryArrayAdapter.add(new BaseDataRow(photo.getName(), photo.getThumbnail(), photo));
								}
							});
						}

						for(final Venue venue : destiny.getVenues()){
							mHandler.post(new Runnable() {
								@Override
								public void run(){
									venuesArrayAdapter.add(venue);
								}
							});
						}
						
					}
				});
				
			}
		});
		process.start();
	}

    @Override
    protected void inicializarGUI(int layoutResID){
    	// Every findViewById below needs super.inicializarGUI to have been given the layout id
    	// first.
    	super.inicializarGUI(layoutResID);
    	
    	contextMenuPublicable = new ContextMenuPublicable(this, this);

        vgDummy = (ViewGroup)findViewById(R.id.vgDummy);

    	// Inicializo el menuRotableLayout para esta activity
    	menuRotableLayout = new MenuRotableLayout(this); // IMPORTANTE: Es como se inicializa!!!

        // The third argument names a thumbnail folder per list; the gallery adapter gets null
        // instead.
        actividadesArrayAdapter = new BaseArrayAdapter(this, R.layout.row_destiny, "actividades_thumb_300x200");
		gridViewActicidades = (GridView)findViewById(R.id.gvItemsActividades);
		gridViewActicidades.setAdapter(actividadesArrayAdapter);
		Anim.setSlideDownToLayout(gridViewActicidades);
		gridViewActicidades.setOnItemClickListener(this);
		
		destinosArrayAdapter = new BaseArrayAdapter(this, R.layout.row_destiny, "destinos_thumb_300x200");
		gridViewDestinos = (GridView)findViewById(R.id.gvItemsDestinos);
		gridViewDestinos.setAdapter(destinosArrayAdapter);
		Anim.setSlideDownToLayout(gridViewDestinos);
		gridViewDestinos.setOnItemClickListener(this);
		
        galleryArrayAdapter = new BaseArrayAdapter(this, R.layout.row_destiny, null);
		gridViewGallery = (GridView)findViewById(R.id.gvItemsGallery);
		gridViewGallery.setAdapter(galleryArrayAdapter);
		Anim.setSlideDownToLayout(gridViewGallery);
		gridViewGallery.setOnItemClickListener(this);
		
		venuesArrayAdapter = new HotelsRestaurantsArrayAdapter(this);
		// The hotels and restaurants list gets no item-click listener, so onItemClick, which casts
		// its parent to GridView, only ever sees the three grids.
		listViewHR = (ListView)findViewById(R.id.lvItemsHR);
		listViewHR.setAdapter(venuesArrayAdapter);
		Anim.setSlideDownToLayout(listViewHR);
		
		vgNavigationBar = (ViewGroup)findViewById(R.id.vgNavigationBar);
		// A swipe to the right goes back a page and a swipe to the left goes forward, the same as
		// the arrow buttons.
		TouchSlide.registerOnTouchSlideListener(vgNavigationBar, new OnTouchSlideListener() {
			@Override
			public void onTouchSlideRight(){
				DestinyActivity.this.showPreviousSection();
			}
			@Override
			public void onTouchSlideLeft(){
				DestinyActivity.this.showNextSection();
			}
		});

		vgBtnFlechaLeft = (ViewGroup)findViewById(R.id.btnFlechaLeft);
		vgBtnFlechaRight = (ViewGroup)findViewById(R.id.btnFlechaRight);
		tvNoInfo = (TextView)findViewById(R.id.tvNoInfo);
		vgNoInfoBox = (ViewGroup)findViewById(R.id.vgNoInfoBox);
		vgBtnFlechaLeft.setOnClickListener(this);
		vgBtnFlechaRight.setOnClickListener(this);
		vfContent = (ViewFlipper)findViewById(R.id.vfContent);
		
		vfInAnimPushRightIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
		vfInAnimPushRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out);
		vfInAnimPushLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
		vfInAnimPushLeftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);

		txtContentDescription = (TextView)findViewById(R.id.txtContentDescription);

		txtHeaderTitle = (TextView)findViewById(R.id.txtHeaderTitle);
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);
		// The name passed in the intent is shown until the detail callback replaces it; with no
		// extra the layout's own text stays.
		String title = getIntent().getStringExtra(DestinyActivity.BUNDLE_KEY_NAME);
		if(title != null){
			txtHeaderTitle.setText(title);
		}
		
		// Inicializo los views del clima
		txtSubtitle = (TextView)findViewById(R.id.txtSubtitle);
		wthIvImageHoy = (ImageView)findViewById(R.id.wthIvImageHoy);
		wthIvImageTomorrow = (ImageView)findViewById(R.id.wthIvImageTomorrow);
		wthTvTemperature = (TextView)findViewById(R.id.wthTvTemperature);
		wthTvLocation = (TextView)findViewById(R.id.wthTvLocation);
		wthTvLow = (TextView)findViewById(R.id.wthTvLow);
		wthTvHigh = (TextView)findViewById(R.id.wthTvHigh);
		wthTvTomorrowDate = (TextView)findViewById(R.id.wthTvTomorrowDate);
		wthTvTomorrowLow = (TextView)findViewById(R.id.wthTvTomorrowLow);
		wthTvTomorrowHigh = (TextView)findViewById(R.id.wthTvTomorrowHigh);
		wthTvTomorrowDescription = (TextView)findViewById(R.id.wthTvTomorrowDescription);
		wthTvWind = (TextView)findViewById(R.id.wthTvWind);
		wthTvWindChill = (TextView)findViewById(R.id.wthTvWindChill);
		wthTvWindDirection = (TextView)findViewById(R.id.wthTvWindDirection);
		wthTvWindSpeed = (TextView)findViewById(R.id.wthTvWindSpeed);
		wthTvAtmosphere = (TextView)findViewById(R.id.wthTvAtmosphere);
		wthTvAtmosphereHumidity = (TextView)findViewById(R.id.wthTvAtmosphereHumidity);
		wthTvAtmosphereVisibility = (TextView)findViewById(R.id.wthTvAtmosphereVisibility);
		wthTvAtmospherePressure = (TextView)findViewById(R.id.wthTvAtmospherePressure);
		wthTvAstronomy = (TextView)findViewById(R.id.wthTvAstronomy);
		wthTvAstronomySunrise = (TextView)findViewById(R.id.wthTvAstronomySunrise);
		wthTvAstronomySunset = (TextView)findViewById(R.id.wthTvAstronomySunset);
		
		btnCompartir = findViewById(R.id.btnCompartir);
		btnCompartir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// The share menu opens only once the detail has loaded, since every share method
				// reads destiny.
				if(DestinyActivity.this.destiny != null){
					DestinyActivity.this.contextMenuPublicable.mostrar();
				}
			}
		});
		
    	// Called last because it writes into txtSubtitle, the weather labels and tvNoInfo, all
    	// looked up above.
    	inicializarTextos();
    }
    
    @Override
    protected void inicializarTextos(){
		// Uses actualSection, so refreshing the texts keeps the subtitle on the page that is
		// showing.
		txtSubtitle.setText(Lang.getText(getApplicationContext(), DestinyActivity.SECTION_KEY_NAMES[actualSection]));
		wthTvWind.setText(Lang.getText(getApplicationContext(), "WTH_WIND"));
		wthTvAtmosphere.setText(Lang.getText(getApplicationContext(), "WTH_ATMOSPHERE"));
		wthTvAstronomy.setText(Lang.getText(getApplicationContext(), "WTH_ASTRONOMY"));
		tvNoInfo.setText(Lang.getText(getApplicationContext(), "DY_NOINFO"));
    }

    @Override
	protected void onLanguageChanged(Sys.Language newLanguage){
		// The request URL carries the language, so starting the process again reloads all content
		// in the new language.
		process.start();
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		// Marks the destinations entry in the rotating menu on each start.
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.DESTINIES);
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		try {
			GridView gridView = (GridView)parent;
			
			if(gridView == gridViewActicidades){ // Actividades, voy a actividadN3
				ActivityN3 selectedAN3 = (ActivityN3)((BaseDataRow)gridView.getItemAtPosition(position)).getObject();
				Intent intent = new Intent(getApplicationContext(), ActivityN3Activity.class);
				// The literals "bk_url" and "bk_name" have the same values as this class's
				// BUNDLE_KEY constants.
				intent.putExtra("bk_id", selectedAN3.getId());
				intent.putExtra("bk_url", selectedAN3.getUrl());
				intent.putExtra("bk_name", selectedAN3.getName());
				startActivity(intent);
				finish();
				
			}else if(gridView == gridViewDestinos){ // Destinos cercanos (me voy al mismo destino)
				Destiny nearDestiny = (Destiny)((BaseDataRow)gridView.getItemAtPosition(position)).getObject();
				// A near destination opens another DestinyActivity for that destination's URL and
				// name.
				Intent intent = new Intent(getApplicationContext(), DestinyActivity.class);
				intent.putExtra(BUNDLE_KEY_URL, nearDestiny.getUrl());
				intent.putExtra(BUNDLE_KEY_NAME, nearDestiny.getName());
				startActivity(intent);
				finish();
				
			}else if(gridView == gridViewGallery){ // Galeria
				Photo photo = (Photo)((BaseDataRow)gridView.getItemAtPosition(position)).getObject();
				// The viewer receives the selection through static fields, and the list it gets is
				// this activity's own gallery object.
				FotoDetailActivity.GALLERY = this.gallery;
				FotoDetailActivity.PHOTO = photo;
				startActivity(new Intent(getApplicationContext(), FotoDetailActivity.class));
				
			}
		}catch(Exception e){
			Sys.log(e);
		}
	}

	@Override
	public void onClick(View v){
		// Both arrow buttons come through here; other ids are ignored.
		if(v.getId() == R.id.btnFlechaLeft){
			showPreviousSection();
		}
		else if(v.getId() == R.id.btnFlechaRight){
			showNextSection();
		}
	}

	/**
	 * Flipper and index both wrap: from page 5, actualSection becomes 6, which is not below 6
	 * entries, so it resets to 0.
	 */
	protected void showNextSection(){
		vfContent.setInAnimation(vfInAnimPushLeftIn);
		vfContent.setOutAnimation(vfInAnimPushLeftOut);
		vfContent.showNext();

		actualSection++;
		if(actualSection >= SECTION_KEY_NAMES.length){
			actualSection = 0;
		}
		final String sectionKeyName = SECTION_KEY_NAMES[actualSection]; 
		txtSubtitle.setText(Lang.getText(getApplicationContext(), sectionKeyName));
		checkInfoExistance(sectionKeyName);
	}
	
	/**
	 * From page 0, actualSection becomes -1 and is set to 5, the last entry.
	 */
	protected void showPreviousSection(){
		vfContent.setInAnimation(vfInAnimPushRightIn);
		vfContent.setOutAnimation(vfInAnimPushRightOut);
		vfContent.showPrevious();

		actualSection--;
		if(actualSection < 0){
			actualSection = SECTION_KEY_NAMES.length - 1;
		}
		final String sectionKeyName = SECTION_KEY_NAMES[actualSection];
		txtSubtitle.setText(Lang.getText(getApplicationContext(), sectionKeyName));
		checkInfoExistance(sectionKeyName);
	}
	
	protected void checkInfoExistance(final String sectionKeyName){
		// While the detail is still missing the box keeps whatever visibility it had.
		if(destiny != null){
			// Each list page shows the no-info box when its list is empty and hides it otherwise;
			// every other page hides it.
			if(sectionKeyName.equals("DD_ACTIVIDADES")){
				if(destiny.getActivities().size() == 0){
					vgNoInfoBox.setVisibility(ViewGroup.VISIBLE);
				}else{
					vgNoInfoBox.setVisibility(ViewGroup.GONE);
				}
			}else if(sectionKeyName.equals("DD_GALERIA")){
				if(destiny.getGallery().size() == 0){
					vgNoInfoBox.setVisibility(ViewGroup.VISIBLE);
				}else{
					vgNoInfoBox.setVisibility(ViewGroup.GONE);
				}
			}else if(sectionKeyName.equals("DD_H&R")){
				if(destiny.getVenues().size() == 0){
					vgNoInfoBox.setVisibility(ViewGroup.VISIBLE);
				}else{
					vgNoInfoBox.setVisibility(ViewGroup.GONE);
				}
			}else if(sectionKeyName.equals("DD_DESTINOS_CERCANOS")){
				if(destiny.getNearDestinies().size() == 0){
					vgNoInfoBox.setVisibility(ViewGroup.VISIBLE);
				}else{
					vgNoInfoBox.setVisibility(ViewGroup.GONE);
				}
			}else{
				vgNoInfoBox.setVisibility(ViewGroup.GONE);
			}
		}
	}

	@Override
	protected void onStop(){
		// Stopping the process when the screen is no longer visible cancels any request still
		// running; onRestart asks again for what had not come.
		process.stop();
		super.onStop();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		// Loads again if the detail never came, or if the temperature text is still empty because
		// the weather was cleared and never filled.
		if(destiny == null || wthTvTemperature.length() == 0){
			process.start();
		}
	}
	
	@Override
	public void publicarEnFacebook(){
		// Posts the name, image, share link, an empty string, the name again and the detail; the
		// success message goes through runOnUiThread because it shows a dialog from the request
		// callback.
		if(destiny != null){
			contextMenuPublicable.getFacebookApp().publicarEnMuro(destiny.getName(), destiny.getImage(), destiny.getShareUrl(), "", destiny.getName(), destiny.getDetail(), new BaseRequestListener() {
				@Override
				public void onComplete(final String response) {
					Sys.log("FBResponse: " + response);
					
					DestinyActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run(){
							new InfoSys("Publicación enviada satisfactoriamente!").showMsj(DestinyActivity.this);
						}
					});
				}
			});
		}
	}

	// The share menu's e-mail takes its subject, text and link from these.
	public String getNombrePublicacion() {
		return destiny != null ? destiny.getName() : "";
	}

	/**
	 * Like the name getter, gives an empty string until the detail has loaded.
	 */
	public String getTextoPublicacion() {
		return destiny != null ? destiny.getDetail() : "";
	}

	public String getUrlPublicacion() {
		return destiny != null ? destiny.getShareUrl() : "";
	}

	@Override
	public void publicarEnTwitter(){
		if(destiny != null){
			// The post is the share link, a space and the name, all cut to 136 characters by
			// Text.recortarTexto; success and failure messages are both posted with runOnUiThread.
			contextMenuPublicable.getTwitterApp().postearStatusIntroducido(Text.recortarTexto(destiny.getShareUrl() + " " + destiny.getName(), 136),
					new OnPostCompletadoListener(){
						@Override
						public void onPostCompletado(){
							DestinyActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run(){
									new InfoSys("Publicación enviada satisfactoriamente!").showMsj(DestinyActivity.this);
								}
							});
						}
						@Override
						public void onPostFallido(Exception e){
							DestinyActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run(){
									new ErrorSys("Ocurrió un error al publicar tu post. Trata de nuevo!").showMsj(DestinyActivity.this);
								}
							});
						}
					});
		}
	}
	
	/***
	 * We override this method BUT with the first stack of Activities of the Application
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean consumed = false;
        // Back with saved intents starts the one on top of the stack and clears
        // addToActivitiesStack, so onDestroy does not push this screen back on; any other key, or
        // an empty stack, goes to the superclass.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (ACTIVITIES.size() > 0)){
        	startActivity(ACTIVITIES.pop());
        	addToActivitiesStack = false;
        	finish();
        	consumed = true;
        }else{
        	consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
	
    @Override
    protected void onDestroy(){
    	// Saves this screen for a later back press; cloneFilter copies the action, data, type,
    	// component and categories but no extras, so the URL and name are put back by hand.
    	if(addToActivitiesStack){
        	Sys.log("AGREGANDO al STACK de actividades anteriores");
    		Intent intent = getIntent().cloneFilter();
    		intent.putExtra(BUNDLE_KEY_URL, getIntent().getStringExtra(BUNDLE_KEY_URL));
    		intent.putExtra(BUNDLE_KEY_NAME, getIntent().getStringExtra(BUNDLE_KEY_NAME));
    		ACTIVITIES.add(intent);
        }
    	
    	// Once the process is released, the adapters are released and nulled, each only when it is
    	// not already null.
    	process.release();
    	process = null;
    	if(actividadesArrayAdapter != null){
    		actividadesArrayAdapter.release();
    		actividadesArrayAdapter = null;
    	}
    	if(destinosArrayAdapter != null){
    		destinosArrayAdapter.release();
    		destinosArrayAdapter = null;
    	}
    	if(galleryArrayAdapter != null){
    		galleryArrayAdapter.release();
    		galleryArrayAdapter = null;
    	}
    	if(venuesArrayAdapter != null){
    		venuesArrayAdapter.release();
    		venuesArrayAdapter = null;
    	}
    	
    	// Each view is released, then every view and animation field is nulled.
    	ViewUtils.releaseView(txtHeaderTitle);
    	ViewUtils.releaseView(txtContentDescription);
    	ViewUtils.releaseView(txtSubtitle);
    	ViewUtils.releaseView(vfContent);
    	ViewUtils.releaseView(vgBtnFlechaLeft);
    	ViewUtils.releaseView(vgBtnFlechaRight);
    	ViewUtils.releaseView(vgDummy);
    	ViewUtils.releaseView(vgNavigationBar);
    	ViewUtils.releaseView(gridViewActicidades);
    	ViewUtils.releaseView(gridViewDestinos);
    	ViewUtils.releaseView(gridViewGallery);
    	ViewUtils.releaseView(listViewHR);
        ViewUtils.releaseView(wthIvImageHoy);
        ViewUtils.releaseView(wthIvImageTomorrow);
        ViewUtils.releaseView(wthTvTemperature);
        ViewUtils.releaseView(wthTvLocation);
        ViewUtils.releaseView(wthTvLow);
        ViewUtils.releaseView(wthTvHigh);
        ViewUtils.releaseView(wthTvTomorrowDate);
        ViewUtils.releaseView(wthTvTomorrowLow);
        ViewUtils.releaseView(wthTvTomorrowHigh);
        ViewUtils.releaseView(wthTvTomorrowDescription);
        ViewUtils.releaseView(wthTvWind);
        ViewUtils.releaseView(wthTvWindChill);
        ViewUtils.releaseView(wthTvWindDirection);
        ViewUtils.releaseView(wthTvWindSpeed);
        ViewUtils.releaseView(wthTvAtmosphere);
        ViewUtils.releaseView(wthTvAtmosphereHumidity);
        ViewUtils.releaseView(wthTvAtmosphereVisibility);
        ViewUtils.releaseView(wthTvAtmospherePressure);
        ViewUtils.releaseView(wthTvAstronomy);
        ViewUtils.releaseView(wthTvAstronomySunrise);
        ViewUtils.releaseView(wthTvAstronomySunset);
        ViewUtils.releaseView(btnCompartir);
        ViewUtils.releaseView(tvNoInfo);
        ViewUtils.releaseView(vgNoInfoBox);

        tvNoInfo = null;
        vgNoInfoBox = null;
        
    	txtHeaderTitle = null;
    	txtSubtitle = null;
    	txtContentDescription = null;
    	vfContent = null;
    	vgBtnFlechaLeft = null;
    	vgBtnFlechaRight = null;
    	vgDummy = null;
    	vgNavigationBar = null;
    	vfInAnimPushRightIn = null;
    	vfInAnimPushRightOut = null;
    	vfInAnimPushLeftIn = null;
    	vfInAnimPushLeftOut = null;
    	gridViewActicidades = null;
    	gridViewDestinos = null;
    	gridViewGallery = null;
    	listViewHR = null;
        wthIvImageHoy = null;
        wthIvImageTomorrow = null;
        wthTvTemperature = null;
        wthTvLocation = null;
        wthTvLow = null;
        wthTvHigh = null;
        wthTvTomorrowDate = null;
        wthTvTomorrowLow = null;
        wthTvTomorrowHigh = null;
        wthTvTomorrowDescription = null;
        wthTvWind = null;
        wthTvWindChill = null;
        wthTvWindDirection = null;
        wthTvWindSpeed = null;
        wthTvAtmosphere = null;
        wthTvAtmosphereHumidity = null;
        wthTvAtmosphereVisibility = null;
        wthTvAtmospherePressure = null;
        wthTvAstronomy = null;
        wthTvAstronomySunrise = null;
        wthTvAstronomySunset = null;
        btnCompartir = null;
		
    	// The detail and every saved photo are released before the list is emptied.
    	if(destiny != null){
    		destiny.release();
    		destiny = null;
    	}
    	if(gallery != null){
    		for(Photo photo : gallery){
    			photo.release();
    		}
    		gallery.clear();
    	}
    	if(contextMenuPublicable != null){
    		contextMenuPublicable.release();
    		contextMenuPublicable = null;
    	}
    	if(menuRotableLayout != null){
    		menuRotableLayout.release();
    		menuRotableLayout = null;
    	}
    	// A request still running at destroy time is cancelled here.
    	if(getDestinyDetailWs != null){
    		getDestinyDetailWs.cancelAndRelease();
    		getDestinyDetailWs = null;
    	}
    	if(getWeatherWs != null){
			getWeatherWs.cancelAndRelease();
			getWeatherWs = null;
    	}
    	
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfiguration){
		super.onConfigurationChanged(newConfiguration);
	}
	
	
}
