/*
 * Grid adapter for Destiny items that ignores convertView and manages its own pool of row views.
 * The first maxConvertViews calls inflate grid_destiny rows and add them to the pool. After that,
 * each position takes pool entry position % maxConvertViews. Each thumbnail is loaded from the
 * assets folder images/destinos_thumb_300x200. clear() releases the items, detaches and empties
 * the pool, and releases every wrapper.
 */
package com.belvitia.mexico.activities.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.AssetsUtils;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.data.Destiny;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<Destiny> implements Releaseable {
	
	/**
	 * Pool capacity. The constructor replaces this default of 10 with a value derived from the
	 * screen size.
	 */
	private int maxConvertViews = 10;
	
	protected final ArrayList<DefaultRowViewWrapper> viewWrappers = new ArrayList<DefaultRowViewWrapper>();
	protected final ArrayList<View> convertViews = new ArrayList<View>();
	
	public ImageAdapter(Activity context) {
		super(context, 0, 0);
		
		// Integer division happens first. A 720 px portrait width with 150 dp equal to 300 px
		// gives 720 / 300 = 2, so the pool holds 2 * 3 = 6 views.
		maxConvertViews = Sys.Dispositivo.getWidthPortrait((Activity)getContext()) / Sys.Dispositivo.dipToPx(getContext(), 150.0F) * 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		DefaultRowViewWrapper wrapper = null;
		Destiny item = getItem(position);
		
		// The pool fills in call order, not position order, so entry k is the k-th view ever
		// inflated.
		if(convertViews.size() < maxConvertViews) {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			
			row = inflater.inflate(R.layout.grid_destiny, null);

			wrapper = new DefaultRowViewWrapper(row);
			row.setTag(wrapper);	
			
			convertViews.add(row);
		}
		else {
			// Reuse a view from the fixed pool instead of inflating a new one
			row = convertViews.get(position % maxConvertViews);
			// With a pool of 6, position 13 takes entry 13 % 6 = 1 and reuses the wrapper already
			// tagged on it.
			wrapper = (DefaultRowViewWrapper) row.getTag();
			
			ViewUtils.releaseView(wrapper.getIvImagen());
			
		}
		
		if(!viewWrappers.contains(wrapper)) {
			viewWrappers.add(wrapper);
		}

		wrapper.getTxtTitle().setText(item.getName());
		// The path joins the fixed thumbnail folder with the item's thumbnail name.
		// R.drawable.dummy is passed as the fallback image.
		wrapper.getIvImagen().setImageBitmap(AssetsUtils.getImageFromAsset(getContext(), "images/destinos_thumb_300x200/" + item.getThumbnail(), R.drawable.dummy));

		return row;
	}

	@Override
	public void clear() {
		
		int length = getCount();
		
		for(int i = 0; i < length; i++) {
			getItem(i).release();
		}
		
		super.clear();
		
		// Tags are cleared and the pool emptied so that the next getView calls inflate fresh rows.
		for(View row : convertViews) {
			row.setTag(null);
		}
		
		convertViews.clear();
		
		for(DefaultRowViewWrapper wrapper:viewWrappers) {
			wrapper.release();
		}
		
		viewWrappers.clear();
	}
	
	@Override
	public void release() {

		clear();
	}
}
