/*
 * Adapter that binds BaseDataRow items to inflated rows showing a title and an image. A URL image
 * goes through ImageCacheManager, keyed by the context's class name. Any other image is read from
 * assets at "images/<thumbPath>/<image>". Each wrapper it binds is kept in viewWrappers so that
 * clear() can release it. release() then drops the cached images stored under the same class name.
 * The context must be a MainActivity, because getView casts it to reach mHandler.
 */
package com.belvitia.mexico.activities.list;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.MainActivity;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.cache.image.ImageCacheManager;
import com.belvitia.mexico.system.cache.image.ImageCacheable;
import com.belvitia.mexico.util.AssetsUtils;
import com.belvitia.mexico.util.ViewUtils;

import java.util.ArrayList;

public class BaseArrayAdapter extends ArrayAdapter<BaseDataRow> implements Releaseable {

	protected String thumbPath = null;
	protected int rowLayoutResId = 0;

	/**
	 * Each wrapper bound by getView, stored at most once because of the contains check. clear()
	 * releases these wrappers and empties the list.
	 */
	protected final ArrayList<DefaultRowViewWrapper> viewWrappers = new ArrayList<DefaultRowViewWrapper>();

	public BaseArrayAdapter(Activity context, int rowLayout, String thumbPath) {
		super(context, 0, 0);
		this.rowLayoutResId = rowLayout;
		this.thumbPath = thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		DefaultRowViewWrapper wrapper = null;
		
		// Throws ClassCastException if the adapter was built with an Activity other than
		// MainActivity.
		Handler handler = ((MainActivity) getContext()).mHandler;

		BaseDataRow item = getItem(position);

		// A row whose wrapper clear() released is not reused; a new one is inflated.
		if (row == null || ((DefaultRowViewWrapper) row.getTag()).getBaseView() == null) {

			LayoutInflater inflater = ((Activity) getContext())
					.getLayoutInflater();
			
			row = inflater.inflate(rowLayoutResId, null);

			wrapper = new DefaultRowViewWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (DefaultRowViewWrapper) row.getTag();
			
			// Frees the image left on the recycled row, then shows the dummy placeholder until the
			// new image is set.
			if(item.imageIsUrl()) {
				ImageCacheManager.releaseImage(wrapper.getIvImagen());
			}
			else {
				ViewUtils.releaseView(wrapper.getIvImagen());
			}
			
			wrapper.getIvImagen().setImageResource(R.drawable.dummy);
		}
		
		if(!viewWrappers.contains(wrapper)) {
			viewWrappers.add(wrapper);
		}

		wrapper.getTxtTitle().setText(item.getTitle());

		if(item.imageIsUrl()) {
			// The request carries the handler, the target ImageView and the context's class name,
			// which is the key release() later passes to releaseImages.
			ImageCacheManager.getImage(new ImageCacheable(item.getImage(), handler, wrapper.getIvImagen(), getContext().getClass().getName()));
		}
		else {
			// A null path becomes "", giving for example "images//a.png". With thumbPath "cats"
			// the path is "images/cats/a.png".
			if (thumbPath == null) {
				thumbPath = "";
			}
			
			wrapper.getIvImagen().setImageBitmap(AssetsUtils.getImageFromAsset(getContext(), "images/"
					+ thumbPath + "/" + item.getImage(), R.drawable.dummy));
		}

		return row;
	}

	@Override
	public void clear() {
		
		// Items are released while they can still be read by index. super.clear() then empties the
		// list, and last each wrapper is released. A released wrapper's base is null, so getView
		// inflates a new row in place of that old view.
		int length = getCount();
		
		for(int i = 0; i < length; i++) {
			getItem(i).release();
		}
		
		super.clear();
		
		for(DefaultRowViewWrapper wrapper:viewWrappers) {
			wrapper.release();
		}
		
		viewWrappers.clear();
	}

	@Override
	public void release() {
		
		clear();
		thumbPath = null;
		
		// Runs after clear(), so the rows no longer reference the images that are being dropped.
		ImageCacheManager.releaseImages(getContext().getClass().getName());
	}
}
