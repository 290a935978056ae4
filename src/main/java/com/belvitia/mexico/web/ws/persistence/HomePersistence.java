/*
 * Stores the home screen items and reads them back. clearOldData deletes every home row, and
 * saveNewItem inserts one HomeItem with its name, image, URL and description. execute reads every
 * row, sends each HomeItem to onHomeItemParsed, and then calls onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.system.db.HomeTable;
import com.belvitia.mexico.web.ws.data.HomeItem;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class HomePersistence extends PersistenceBase
{
	public HomePersistence(DataBaseManager dbManager) {
		super(dbManager);
	}
	@Override
	public void clearOldData() 
	{
		dbManager.deleteRowsFromTable(HomeTable.class);	
	}
	
	@Override
	public void saveNewItem(Object item) 
	{
		HomeItem mItem = (HomeItem)item;
		// Inserts without a lookup, so clearOldData must run first for the table to hold only the
		// new list.
		HomeTable table = new HomeTable(dbManager.getDataBase());			
		table.setId(mItem.getId());
		table.setName(mItem.getName());
		table.setImage(mItem.getImage());
		table.setUrl(mItem.getUrl());
		table.setDescription(mItem.getDescription());	
		table.insert();
		table.release();		
	}

	@Override
	public boolean execute(OnWSResponseParsedListener listener) 
	{
		boolean sucess=false;		
		try 
		{
			// "1 = 1" selects every row in the table.
			ArrayList<HomeTable>  data = dbManager.getRowsFromTable(HomeTable.class, "1 = 1");
			if(data.size() > 0)
			{
				sucess=true;				
				
				for(HomeTable row : data)
				{
					HomeItem mItem = new HomeItem();
					mItem.setId(row.getId());
					mItem.setName(row.getName());
					mItem.setImage(row.getImage());
					mItem.setUrl(row.getUrl());
					mItem.setDescription(row.getDescription());		
					listener.onHomeItemParsed(mItem);
					// Each row is released after its item has been handed to the listener.
					row.release();					
				}						
														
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
			// Also runs for an empty table or a failed read.
			listener.onAllResponseParsed();
		}
		return sucess;
	}

}
