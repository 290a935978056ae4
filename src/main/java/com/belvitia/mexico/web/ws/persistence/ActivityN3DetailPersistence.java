/*
 * Caches and reads back the detail of one third-level activity row, keyed by the id given at
 * construction. saveNewItem writes the detail fields onto that row. execute maps the row to an
 * ActivityN3Detail for the listener and always signals the end of parsing.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.ActivityN3Table;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.data.ActivityN3Detail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class ActivityN3DetailPersistence extends PersistenceBase
{

	public ActivityN3DetailPersistence(DataBaseManager dbManager, String id) {
		super(dbManager, id);
	}

	private static String literal(Object value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public void clearOldData() 
	{
		//New We Don't Clear Old ActivityN3Detail
	}

	@Override
	public void saveNewItem(Object item) 
	{
		ActivityN3Table table = new ActivityN3Table(dbManager.getDataBase());			
		ActivityN3Detail mItem = (ActivityN3Detail) item ;
		// Both the lookup and the id written below come from the constructor id, not from the
		// item.
		table.fetch("id = "+literal(id));
		table.setId(id);
		table.setDescription(mItem.getDescription());
		table.setImage(mItem.getImage());
		// The detail thumbnail has its own column, separate from the list thumbnail that
		// ActivityN2DetailPersistence sets with setThumbnail.
		table.setThumbnailDetail(mItem.getThumbnail());
		table.setDestiny(mItem.getDestiny());
		table.setShareUrl(mItem.getShareUrl());		
		table.update();
		table.release();	
	}

	@Override
	public boolean execute(OnWSResponseParsedListener listener) 
	{
		boolean sucess=false;		
		try 
		{
			ArrayList<ActivityN3Table>  data = dbManager.getRowsFromTable(ActivityN3Table.class,"id = "+literal(id));
			// With no matching row, there is no detail callback and the result is false.
			if(data.size() > 0)
			{
				sucess=true;							
				ActivityN3Table row = data.get(0);
				ActivityN3Detail mItem = new ActivityN3Detail();
				mItem.setId(row.getId());
				mItem.setName(row.getName());
				mItem.setDescription(row.getDescription());
				mItem.setImage(row.getImage());
				mItem.setThumbnail(row.getThumnailDetail());
				mItem.setDestiny(row.getDestiny());
				mItem.setShareUrl(row.getShareUrl());											
				listener.onActivityN3DetailParsed(mItem);
				row.release();													
				data.clear();
			}
			else
			{
				//DB Empty
			}
		} 
		catch (Exception e) 
		{
			Sys.log(e);
		}		
		finally
		{
			// Runs after the try and the catch alike, so the listener hears the end of parsing
			// even when the row is missing or reading fails.
			listener.onAllResponseParsed();
		}
		return sucess;	
	}
}
