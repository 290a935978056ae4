/*
 * Lists the activity categories in a grid, filled row by row from a web-service call that a
 * LongProcess drives. Each parsed category is added to the adapter through mHandler as a
 * BaseDataRow that carries the Category itself. Tapping a cell opens ActivityN1Activity with that
 * category's id, url and name and finishes this screen. The load runs on create and again on a
 * language change; it stops in onStop and resumes in onRestart. Back reopens the last stacked
 * intent when ACTIVITIES has one, and otherwise onDestroy pushes this screen's intent onto it.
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
import com.belvitia.mexico.web.ws.GetCategoriesWSClient;
import com.belvitia.mexico.web.ws.data.Category;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class CategoriesActivity extends GridActivity {

	protected BaseArrayAdapter arrayAdapter = null;
	protected LongProcess process = null;
	protected GetCategoriesWSClient getCategoriesWs = null;
	protected MenuRotableLayout menuRotableLayout = null;

	protected ViewGroup vgRoot = null;
	protected ViewGroup vgDummy = null;
	protected TextView txtHeaderTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar = true;

		inicializarGUI(R.layout.categories);

		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetCategories", new LongProcessListener() {

			@Override
			public void stopProcess() {
				// Cancelando webservice
				if (getCategoriesWs != null) {
					getCategoriesWs.cancelAndRelease();
					getCategoriesWs = null;
				}
			}

			@Override
			public void doProcess() {

				// Emptied so that a reload, as on a language change, does not append the
				// categories after the ones already shown.
				arrayAdapter.clear();

				getCategoriesWs = new GetCategoriesWSClient(CategoriesActivity.this);
				getCategoriesWs.execute(new OnWSResponseParsedListener() {

					@Override
					public void onAllResponseParsed() {
						Sys.log("onAllCategoriesParsed");
						process.processFinished();
					}

					@Override
					public void onCategoryParsed(final Category category) {
						// The adapter change is posted to mHandler rather than made on the
						// callback's thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The row shows the name and thumbnail and keeps the Category so
								// the click handler can read it back.
								arrayAdapter.add(new BaseDataRow(category.getName(), category.getThumbnail(), category));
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
		// Id of the grid that the adapter and the click handler reach through getGridView.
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

		arrayAdapter = new BaseArrayAdapter(this, R.layout.row_category, "categorias_thumb_300x200");
		getGridView().setAdapter(arrayAdapter);

		Anim.setSlideDownToLayout(getGridView());
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The casts hold because the only rows added to this adapter are BaseDataRows
				// wrapping a Category.
				BaseDataRow rowBase = (BaseDataRow) getGridView().getItemAtPosition(position);
				final Category selectedCat = (Category) rowBase.getObject();
				try {
					Intent activitiesActivity = new Intent(getApplicationContext(), ActivityN1Activity.class);
					// Extras go under the same literal keys that ActivityN3Activity declares as
					// constants.
					activitiesActivity.putExtra("bk_id", selectedCat.getId());
					activitiesActivity.putExtra("bk_url", selectedCat.getUrl());
					activitiesActivity.putExtra("bk_name", selectedCat.getName());
					startActivity(activitiesActivity);
					// Finishing runs onDestroy, which stacks this intent when addToActivitiesStack
					// is still set.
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
		// The header text is looked up in Lang under the key MR_ACTIVITIES.
		txtHeaderTitle.setText(Lang.getText(getApplicationContext(), "MR_ACTIVITIES"));
	}

	@Override
	protected void onLanguageChanged(Sys.Language newLanguage) {
		// Reloads the grid; doProcess clears the adapter first.
		process.start();
	}

	@Override
	protected void onStart() {
		super.onStart();

		menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.ACTIVITIES);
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
				// Cleared so onDestroy does not push this screen back onto the stack that back has
				// just popped.
				addToActivitiesStack = false;
				finish();
				// Returning true stops the default back handling from also running.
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
			// cloneFilter drops the extras, which this screen does not need, since its request
			// takes only the context.
			ACTIVITIES.add(getIntent().cloneFilter());
		}
		
		// Destruyendo Views
		ViewUtils.releaseView(vgRoot);
		ViewUtils.releaseView(vgDummy);
		ViewUtils.releaseView(txtHeaderTitle);

		//Destruyendo objetos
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
		if (getCategoriesWs != null) {
			getCategoriesWs.cancelAndRelease();
			getCategoriesWs = null;
		}


		// The superclass runs last, after every field has been released.
		super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
