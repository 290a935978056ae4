package com.belvitia.mexico.activities;

import android.widget.GridView;

import com.belvitia.mexico.util.ViewUtils;

/** Encargada de controlar el objeto GridView En adicion a la superclass de
 * MenuActivity
 */
public abstract class GridActivity extends MenuActivity {

	private GridView gridView = null;

	/**
	 * Se obtiene el R.id.xxx del GridView
	 * 
	 * @return
	 */
	protected abstract int getResIdGridView();

	/**
	 * @return {@link GridView}
	 */
	protected GridView getGridView() {
		// The view is looked up once, on first use. The layout must already be set by then, or
		// null is cached.
		if (gridView == null) {
			gridView = (GridView) findViewById(getResIdGridView());
		}
		return gridView;
	}

	@Override
	protected void onDestroy() {
		ViewUtils.releaseView(gridView);
		gridView = null;
		super.onDestroy();
	}

}
