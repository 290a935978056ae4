/*
 * Holds one inflated row and finds its title TextView and image ImageView by id on first access,
 * caching them afterwards. release() frees the three views and nulls every field. getBaseView()
 * then returns null, and BaseArrayAdapter takes that as the signal not to recycle the row.
 */
package com.belvitia.mexico.activities.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.util.ViewUtils;

public class DefaultRowViewWrapper implements Releaseable {
	
	private View base;
	private TextView tvTitle = null;
	private ImageView ivImage = null;
	
	public DefaultRowViewWrapper(View base) {
		this.base = base;
	}
	
	public TextView getTxtTitle() {
		// Looks the view up by id only on first call, then returns the cached reference.
		if(tvTitle == null) {
			tvTitle = (TextView)base.findViewById(R.id.tvCatTitle);
		}
		
		return tvTitle;
	}
	
	public ImageView getIvImagen() {
		if(ivImage == null) {
			ivImage = (ImageView)base.findViewById(R.id.ivCatImage);
		}
		
		return ivImage;
	}
	
	public View getBaseView() {
		return base;
	}

	@Override
	public void release() {
		
		ViewUtils.releaseView(base);
		ViewUtils.releaseView(tvTitle);
		ViewUtils.releaseView(ivImage);
		
		// Nulling base after release() is what marks the wrapper as spent to callers that check
		// getBaseView().
		base = null;
		tvTitle = null;
		ivImage = null;
	}
}
