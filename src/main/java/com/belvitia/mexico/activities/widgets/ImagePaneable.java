/*
 * Describes a background image that comes either from an asset path or from a drawable resource
 * id, optionally paired with a HomeItem, and applies it to a View. release clears the path and
 * releases the paired item.
 */
package com.belvitia.mexico.activities.widgets;

import android.app.Activity;
import android.view.View;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.AssetsUtils;
import com.belvitia.mexico.web.ws.data.HomeItem;

public class ImagePaneable implements Releaseable {    
	
	private int drawableResId = 0;
	private String drawablePath = null;
	private HomeItem infoItem = null;	

    public ImagePaneable() {}
    
    public ImagePaneable(int drawableResId) {
    	this.drawableResId = drawableResId;
    }
    
    public ImagePaneable(int drawableResId, HomeItem infoItem) {
    	this.drawableResId = drawableResId;
    	this.infoItem = infoItem;
    }
    
    public ImagePaneable(String drawablePath) {
    	this.drawablePath = drawablePath;
    }
    
    public ImagePaneable(String drawablePath, HomeItem infoItem) {
    	this.drawablePath = drawablePath;
    	this.infoItem = infoItem;
    }
    
    public int getDrawableResId() {
		return drawableResId;
	}

	public void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
	}
	
	public String getDrawablePath() {		
		return drawablePath;		
	}
	
	public void setDrawablePath(String drawablePath) {
		this.drawablePath = drawablePath;
	}
	
	/**
	 * 0 is Android's null resource id, so it marks an unset id.
	 */
	public boolean hasDrawableResId() {
		return drawableResId != 0;
	}
	
	public boolean hasDrawablePath() {
		return drawablePath != null;
	}
	
	@SuppressWarnings("deprecation")
	public void setImagePaneableToView(View view) {
		Activity activity = (Activity) view.getContext();
		if(hasDrawablePath()) {
			view.setBackgroundDrawable(AssetsUtils.getDrawableFromAsset
					(activity,
							"images/panorama_799x816/" + drawablePath,
							Sys.getLanguage(activity) == Sys.Language.ES? R.drawable.f1_es : R.drawable.f1_en));
		}
		else {
			view.setBackgroundResource(drawableResId);
		}
	}
	
	public HomeItem getInfo() {
		return infoItem;
	}
	
	@Override
	public void release() {
		drawablePath = null;
		if(infoItem != null) {
			infoItem.release();
			infoItem = null;
		}
	}
}
