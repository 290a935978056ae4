/*
 * Caches the detail of one second-level activity, keyed by the id given at construction, and reads
 * it back for a listener. saveNewItem writes the detail fields onto the existing activity row and
 * rebuilds its third-level child rows. execute reads that row and its children, builds one
 * ActivityN2Detail, hands it to the listener, and always ends by signalling that parsing is over.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.ActivityN2Table;
import com.belvitia.mexico.system.db.ActivityN3Table;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.data.ActivityN2Detail;
import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class ActivityN2DetailPersistence extends PersistenceBase
{

	public ActivityN2DetailPersistence(DataBaseManager dbManager, String id) {
		super(dbManager, id);
	}

	/**
	 * Wraps a value in single quotes for a SQL condition and doubles any quote inside it, so
	 * O'Neil becomes 'O''Neil'; a null value becomes 'null'.
	 */
	private static String literal(Object value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public void clearOldData() 
	{
		//New We Don't Clear Old ActivityN2Detail
	}

	@Override
	public void saveNewItem(Object item) 
	{
		ActivityN2Table table = new ActivityN2Table(dbManager.getDataBase());			
		ActivityN2Detail mItem = (ActivityN2Detail) item;
		// The row is found by the item's id, not the constructor id; only description, image and
		// share URL are set on it before update.
		table.fetch("id = "+literal(mItem.getId()));
		table.setDescription(mItem.getDescription());
		table.setImage(mItem.getImage());
		table.setShareUrl(mItem.getShareUrl());
		table.update();
		table.release();
		
		ActivityN3Table subTable = new ActivityN3Table(dbManager.getDataBase());			
		// Deletes every child row of this activity first, so the loop below rebuilds the list
		// exactly and no child from an earlier list is left behind.
		subTable.delete("activity_n2_id = "+literal(mItem.getId()));
		subTable.release();			
		for(ActivityN3 subActivity: mItem.getSubActivities())
		{
			subTable = new ActivityN3Table(dbManager.getDataBase());			
			// The child row's id is the sub activity's destiny id.
			subTable.setId(subActivity.getDestinyId());
			subTable.setActivityN2Id(mItem.getId());
			subTable.setName(subActivity.getName());
			subTable.setThumbnail(subActivity.getThumbnail());
			subTable.setUrl(subActivity.getUrl());
			subTable.insert();
			subTable.release();
		}
	}
	
	@Override
	public boolean execute(OnWSResponseParsedListener listener) 
	{
		boolean sucess=false;		
		try 
		{
			ArrayList<ActivityN2Table>  data = dbManager.getRowsFromTable(ActivityN2Table.class, "id = "+literal(id));
			// With no matching row, nothing is passed to the listener and the method returns
			// false.
			if(data.size() > 0)
			{
				sucess=true;				
				ActivityN2Table row = data.get(0);
				ActivityN2Detail mItem = new ActivityN2Detail();
				mItem.setId(row.getId());
				mItem.setName(row.getName());
				mItem.setDescription(row.getDescription());
				mItem.setImage(row.getImage());
				mItem.setShareUrl(row.getShareUrl());						
				ArrayList<ActivityN3Table>  dataSub = dbManager.getRowsFromTable(ActivityN3Table.class, "activity_n2_id = "+literal(mItem.getId()));
				for(ActivityN3Table aN3Table : dataSub)
				{
					ActivityN3 aN3 = new ActivityN3();
					aN3.setDestinyId(aN3Table.getId());
					aN3.setName(aN3Table.getName());
					aN3.setThumbnail(aN3Table.getThumnail());
					aN3.setUrl(aN3Table.getUrl());
					mItem.addSubActivityN3(aN3);
				}						
				listener.onActivityN2DetailParsed(mItem);
				row.release();
				data.clear();
				return sucess;
			}									
			else
			{
				//DB Empty
			}
		} 
		catch (Exception e) 
		{
			Sys.log(e);
			return sucess;
		}
		finally
		{
			// Runs on every path, including the early return inside the try and the caught
			// exception, so onAllResponseParsed always fires.
			listener.onAllResponseParsed();
		}
		return sucess;
	}
}
