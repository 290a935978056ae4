/*
 * Shows a category's detail screen: a header, a description pane and a grid of sub-activities
 * loaded from a web service. A LongProcess drives the load. Its doProcess clears the old content,
 * builds a client through the overridable getActivityDetailWs, points it at a URL made from the
 * intent extras, and executes it with the listener from getOnWSResponseParsedListener. That
 * listener pushes results onto the UI thread. A ViewFlipper switches between two panes through the
 * arrow buttons or swipes on the navigation bar, and actualSection keeps the subtitle in step.
 * Backward navigation uses the shared ACTIVITIES stack of intents: onDestroy pushes this screen's
 * intent, and the back key pops the last one.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.list.BaseArrayAdapter;
import com.belvitia.mexico.activities.list.BaseDataRow;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.anim.Anim;
import com.belvitia.mexico.system.events.OnTouchSlideListener;
import com.belvitia.mexico.system.events.TouchSlide;
import com.belvitia.mexico.util.FontUtils;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetCategoryDetailWSClient;
import com.belvitia.mexico.web.ws.WebServiceClient;
import com.belvitia.mexico.web.ws.data.ActivityN2;
import com.belvitia.mexico.web.ws.data.CategoryDetail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class ActivityN1Activity extends GridActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String BUNDLE_KEY_ID = "bk_id";
	public static final String BUNDLE_KEY_NAME = "bk_name";
	public static final String BUNDLE_KEY_URL = "bk_url";
	
	protected BaseArrayAdapter arrayAdapter = null;
	/**
	 * Created in onCreate, restarted on a language change, stopped in onStop, resumed in onRestart
	 * and released in onDestroy.
	 */
	protected LongProcess process = null;
	/**
	 * Client of the current request; doProcess sets it, and stopProcess or onDestroy cancel and
	 * clear it.
	 */
	protected WebServiceClient getActivityDetailWs = null;
	protected MenuRotableLayout menuRotableLayout = null;
	
	protected TextView txtHeaderTitle = null;
	protected TextView txtSubtitle = null;
	protected TextView txtContentDescription = null;
	protected ViewFlipper vfContent = null;
	protected ViewGroup vgBtnFlechaLeft = null;
	protected ViewGroup vgBtnFlechaRight = null;
	protected ViewGroup vgDummy = null;
	protected ViewGroup vgNavigationBar = null;

	protected Animation vfInAnimPushRightIn = null;
	protected Animation vfInAnimPushRightOut = null;
	protected Animation vfInAnimPushLeftIn = null;
	protected Animation vfInAnimPushLeftOut = null;
	
	/**
	 * Index into SECTION_KEY_NAMES for the pane the ViewFlipper shows. It starts at 0 and only
	 * showNextSection and showPreviousSection change it.
	 */
	protected int actualSection = 0;
	
	/*
	 * index 0 => Detalle
	 * index 1 => Actividades
	 */
	private final String[] SECTION_KEY_NAMES = {"DETALLE","ACTIVIDADES"};
	
	/**
	 * Hook that ActivityN2Activity overrides. doProcess calls it for a fresh client on every load,
	 * built from the id extra.
	 */
	protected WebServiceClient getActivityDetailWs(){
		return new GetCategoryDetailWSClient(this,getIntent().getStringExtra(BUNDLE_KEY_ID));
	}
	
	/**
	 * Every view and adapter change goes through runOnUiThread, so the callbacks may arrive on any
	 * thread. A null category leaves the screen unchanged. process.processFinished is reached from
	 * the header runnable and from onAllResponseParsed.
	 */
	protected OnWSResponseParsedListener getOnWSResponseParsedListener(){
		return new OnWSResponseParsedListener() {
			
			@Override
			public void onCategoryDetailParsed(final CategoryDetail category) {
				if(category!=null){
					runOnUiThread(new Runnable(){
						public void run() {
							inicializarBackground(vgDummy, "images/categorias_480x816/"+category.getImage());
							txtHeaderTitle.setText(category.getName());
							txtContentDescription.setText(category.getDescription());
							process.processFinished();
						}
					});
					
					// One runnable per sub-activity adds a grid row whose payload is the
					// ActivityN2 itself; onItemClick casts it back.
					for(final ActivityN2 activityN2 : category.getSubActivities()){
						runOnUiThread(new Runnable() {
							public void run() {
								/* Pasa el nombre y la ruta de la miniatura para que se muestre en el row */
								arrayAdapter.add(new BaseDataRow(activityN2.getName(), activityN2.getThumbnail(), activityN2));
							}
						});
					}
				}
			}
			
			@Override
			public void onAllResponseParsed() {
				Sys.log("onAllCategoryDetailParsed");
				process.processFinished();
			}
		};
	}
	
	/**
	 * Se llama al inicio de doProcess, antes de la llamada al web service.
	 * Limpia la lista y la descripcion; las clases hijas pueden redefinirlo.
	 */
	protected void onDoProcessWillStart() {
		arrayAdapter.clear();
		txtContentDescription.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.category_detail);
		// stopProcess cancels and drops the running client; doProcess clears the old content and
		// starts a new request.
		process = new LongProcess(this, true, Sys.TIMEOUT, true,"processGetActivityDetail",new LongProcessListener() {
			
			@Override
			public void stopProcess() {
				if(getActivityDetailWs!=null){
					getActivityDetailWs.cancelAndRelease();
					getActivityDetailWs = null;
				}
			}
			
			@Override
			public void doProcess() {
				// Runs before the new request, so a reload such as the one after a language change
				// replaces the rows instead of appending to them.
				onDoProcessWillStart();
				getActivityDetailWs = getActivityDetailWs();
				// The URL extra, a slash, the subplatform id, then whatever Sys.getLanguageUrl
				// returns, with no separator; e.g. extra "U" and id "7" give "U/7" followed by the
				// language part.
				getActivityDetailWs.setWebServiceUrl(getIntent().getStringExtra(BUNDLE_KEY_URL)+"/"+Sys.getIdSubplataform(ActivityN1Activity.this)+Sys.getLanguageUrl(getApplicationContext()));
				getActivityDetailWs.execute(getOnWSResponseParsedListener());
			}
		});
		process.start();
	}

	@Override
	protected int getResIdGridView() {
		return R.id.gvItems;
	}

	@Override
	protected void inicializarGUI(int layout) {
		super.inicializarGUI(layout);
		vgDummy= (ViewGroup) findViewById(R.id.vgDummy);
		txtHeaderTitle = (TextView)findViewById(R.id.txtHeaderTitle);
		txtHeaderTitle.setText(getIntent().getStringExtra(BUNDLE_KEY_NAME));
		FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);
		
		menuRotableLayout = new MenuRotableLayout(this);
		
		// The third argument is the thumbnail folder for rows; ActivityN2Activity replaces it with
		// setThumbPath after this call.
		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_category,"actividades_thumb_300x200");
		getGridView().setAdapter(arrayAdapter);
		Anim.setSlideDownToLayout(getGridView());
		getGridView().setOnItemClickListener(this);
		
		vgNavigationBar = (ViewGroup) findViewById(R.id.vgNavigationBar);
		
		// A right swipe shows the previous pane and a left swipe the next, matching the two arrow
		// buttons.
		TouchSlide.registerOnTouchSlideListener(vgNavigationBar, new OnTouchSlideListener() {
			
			@Override
			public void onTouchSlideRight() {
				showPreviousSection();
			}
			
			@Override
			public void onTouchSlideLeft() {
				showNextSection();
			}
		});
		
		vgBtnFlechaLeft = (ViewGroup) findViewById(R.id.btnFlechaLeft);
		vgBtnFlechaRight = (ViewGroup) findViewById(R.id.btnFlechaRight);
		
		vgBtnFlechaLeft.setOnClickListener(this);
		vgBtnFlechaRight.setOnClickListener(this);
		vfContent = (ViewFlipper) findViewById(R.id.vfContent);
		
		vfInAnimPushRightIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
		vfInAnimPushRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out);
		vfInAnimPushLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
		vfInAnimPushLeftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
		txtContentDescription = (TextView) findViewById(R.id.txtContentDescription);
		txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
		inicializarTextos();
	}
	
	@Override
	protected void inicializarTextos(){
		// Reads actualSection, so calling it again keeps the subtitle on the pane now shown.
		txtSubtitle.setText(Lang.getText(getApplicationContext(), SECTION_KEY_NAMES[actualSection]));
	}
	
	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		// Reloads the whole detail so that service texts come back in the new language; doProcess
		// clears the old content first.
		process.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Rows hold ActivityN2 payloads from the listener. The new screen gets the id, URL and
		// name as extras. Finishing here lets onDestroy push this screen's intent onto ACTIVITIES,
		// which onKeyDown later pops to return.
		BaseDataRow baseRow = (BaseDataRow) getGridView().getItemAtPosition(position);
		ActivityN2 selectedAN2 = (ActivityN2) baseRow.getObject();
		try {
			Intent myIntent = new Intent(getApplicationContext(), ActivityN2Activity.class);
			myIntent.putExtra(BUNDLE_KEY_ID, selectedAN2.getId());
			myIntent.putExtra(BUNDLE_KEY_URL,selectedAN2.getUrl());
			myIntent.putExtra(BUNDLE_KEY_NAME,selectedAN2.getName());
			startActivity(myIntent);
			finish();
		} catch (Exception e) {
			Sys.log(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks the activities entry in the rotating menu each time the screen becomes visible.
		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.ACTIVITIES);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnFlechaLeft){
			showPreviousSection();
		}else if(v.getId()==R.id.btnFlechaRight){
			showNextSection();
		}
	}
	
	/**
	 * Wraps past the last pane; with two names, index 1 becomes 2, which resets to 0.
	 */
	protected void showNextSection(){
		vfContent.setInAnimation(vfInAnimPushLeftIn);
		vfContent.setOutAnimation(vfInAnimPushLeftOut);
		vfContent.showNext();
		actualSection++;
		if(actualSection>=SECTION_KEY_NAMES.length){
			actualSection=0;
		}
		txtSubtitle.setText(Lang.getText(getApplicationContext(), SECTION_KEY_NAMES[actualSection]));
	}
	
	/**
	 * Wraps below the first pane; index 0 becomes -1, which resets to 1 (length minus one).
	 */
	protected void showPreviousSection(){
		vfContent.setInAnimation(vfInAnimPushRightIn);
		vfContent.setOutAnimation(vfInAnimPushRightOut);
		vfContent.showPrevious();
		actualSection--;
		if(actualSection<0){
			actualSection=SECTION_KEY_NAMES.length-1;
		}
		txtSubtitle.setText(Lang.getText(getApplicationContext(), SECTION_KEY_NAMES[actualSection]));
	}
	
	@Override
	protected void onStop() {
		// Stops the load before the screen leaves view; onRestart resumes it.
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
		// Back with a non-empty stack reopens the last pushed intent. Clearing
		// addToActivitiesStack keeps onDestroy from pushing this screen back, which would bring it
		// back again on the next back press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ACTIVITIES.size()>0){
			startActivity(ACTIVITIES.pop());
			addToActivitiesStack=false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// cloneFilter copies the intent's action, data, type, component and categories but not its
		// extras, so the id, URL and name are copied by hand.
		if(addToActivitiesStack){
			// ActivityN2Activity pushes its own intent before calling this method; this check
			// stops a second copy.
			if(!(this instanceof ActivityN2Activity)){
				Sys.log("AGREGANDO AN1 al STACK de actividades anteriores");
				Intent myIntent = getIntent().cloneFilter();

				myIntent.putExtra(BUNDLE_KEY_ID, getIntent().getStringExtra(BUNDLE_KEY_ID));
				myIntent.putExtra(BUNDLE_KEY_URL,getIntent().getStringExtra(BUNDLE_KEY_URL));
				myIntent.putExtra(BUNDLE_KEY_NAME,getIntent().getStringExtra(BUNDLE_KEY_NAME));
				/* GURADA EL INTENT EN EL STACK DE ACTIVIDADES */
				ACTIVITIES.add(myIntent);
			}
		}
		
		process.release();
		process = null;
		
		/* Liberacion de vistas */
		ViewUtils.releaseView(txtHeaderTitle);
		ViewUtils.releaseView(txtContentDescription);
		ViewUtils.releaseView(txtSubtitle);
		ViewUtils.releaseView(vfContent);
		ViewUtils.releaseView(vgBtnFlechaLeft);
		ViewUtils.releaseView(vgBtnFlechaRight);
		ViewUtils.releaseView(vgDummy);
		ViewUtils.releaseView(vgNavigationBar);
		
		txtHeaderTitle = null;
		txtContentDescription = null;
		txtSubtitle = null;
		vfContent = null;
		vgBtnFlechaLeft = null;
		vgBtnFlechaRight = null;
		vgDummy= null;
		
		vfInAnimPushRightIn = null;
		vfInAnimPushRightOut = null;
		vfInAnimPushLeftIn = null;
		vfInAnimPushLeftOut = null;
		vgNavigationBar = null;
		
		if(arrayAdapter!=null){
			arrayAdapter.release();
			arrayAdapter = null;
		}
		if(menuRotableLayout!=null){
			menuRotableLayout.release();
			menuRotableLayout = null;
		}
		// A request still running at destroy time is cancelled so it stops pushing results into
		// released views.
		if(getActivityDetailWs!=null){
			getActivityDetailWs.cancelAndRelease();
			getActivityDetailWs = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
