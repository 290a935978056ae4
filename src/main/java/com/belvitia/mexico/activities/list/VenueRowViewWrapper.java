package com.belvitia.mexico.activities.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.util.ViewUtils;

/**
 * Holds one venue row and finds its name, address, contact and type-icon views by id on first
 * access, caching them afterwards. The two constants are the drawable ids that
 * HotelsRestaurantsArrayAdapter sets on the type icon. release() frees the row and every cached
 * child, then nulls all references, after which getBaseView() returns null.
 */
public class VenueRowViewWrapper implements Releaseable {
	
	/**
	 * Drawable ids passed to setImageResource: the first is set for Hotel items, the second for
	 * every other Venue.
	 */
	public static final int VENUE_TYPE_HOTEl = R.drawable.venue_hotel;
	public static final int VENUE_TYPE_RESTAURANTE = R.drawable.venue_restaurante;
	
	private View base;
	private TextView tvName = null;
	private TextView tvAddress = null;
	private TextView tvContact = null;
	private ImageView ivVenueType = null;
	
	public VenueRowViewWrapper(View base) {
		this.base = base;
	}
	
	public TextView getTvName() {
		// Each getter looks its view up by id only the first time, and later calls return the
		// cached field.
		if(tvName == null) {
			tvName = (TextView)base.findViewById(R.id.tvName);
		}
		
		return tvName;
	}
	
	public TextView getTvAddress() {
		if(tvAddress == null) {
			tvAddress = (TextView)base.findViewById(R.id.tvAddress);
		}
		
		return tvAddress;
	}
	
	public TextView getTvContact() {
		if(tvContact == null) {
			tvContact = (TextView)base.findViewById(R.id.tvContact);
		}
		
		return tvContact;
	}
	
	
	public ImageView getIvVenueType() {
		if(ivVenueType == null) {
			ivVenueType = (ImageView)base.findViewById(R.id.ivVenueType);
		}
		
		return ivVenueType;
	}
	
	public View getBaseView() {
		return base;
	}

	@Override
	public void release() {
		
		// The base row is freed first, then each child, and no reference is nulled until all of
		// them have been passed to releaseView.
		ViewUtils.releaseView(base);
		ViewUtils.releaseView(tvName);
		ViewUtils.releaseView(tvAddress);
		ViewUtils.releaseView(tvContact);
		ViewUtils.releaseView(ivVenueType);
		
		base = null;
		tvName = null;
		tvAddress = null;
		tvContact = null;
		ivVenueType = null;
	}
}
