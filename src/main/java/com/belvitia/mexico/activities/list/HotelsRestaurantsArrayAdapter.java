/*
 * Adapter that shows Venue items in rows holding a name, an address, a contact and a type icon. A
 * convertView is reused through the VenueRowViewWrapper stored in its tag, otherwise row_venue is
 * inflated. The icon is chosen by the item's runtime class. clear() releases each Venue before the
 * list is emptied. release() only delegates to clear(). Wrappers are not tracked, so they are
 * never released here.
 */
package com.belvitia.mexico.activities.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.web.ws.data.Hotel;
import com.belvitia.mexico.web.ws.data.Venue;

public class HotelsRestaurantsArrayAdapter extends ArrayAdapter<Venue> implements Releaseable {
	
	public HotelsRestaurantsArrayAdapter(Activity context) {
		super(context, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Venue item = getItem(position);		
		VenueRowViewWrapper wrapper = null;

		if (row == null) {

			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			
			row = inflater.inflate(R.layout.row_venue, null);

			wrapper = new VenueRowViewWrapper(row);
			row.setTag(wrapper);
		}
		else {
			wrapper = (VenueRowViewWrapper) row.getTag();
		}
		
		wrapper.getTvName().setText(item.getName());
		wrapper.getTvAddress().setText(item.getAddress());
		wrapper.getTvContact().setText(item.getContact());
		
		// A Hotel instance gets the hotel icon, and any other Venue gets the restaurant icon.
		if(item instanceof Hotel) 
		{
			wrapper.getIvVenueType().setImageResource(VenueRowViewWrapper.VENUE_TYPE_HOTEl);
		}
		else
		{
			wrapper.getIvVenueType().setImageResource(VenueRowViewWrapper.VENUE_TYPE_RESTAURANTE);
		}

		return row;
	}

	@Override
	public void clear() {
		
		// Items must be released before super.clear(), because after it getItem can no longer
		// reach them.
		int length = getCount();
		
		for(int i = 0; i < length; i++) {
			getItem(i).release();
		}
		
		super.clear();
	}
	
	@Override
	public void release() {

		clear();
	}
}
