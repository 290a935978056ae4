/*
 * Keeps the rows of the destiny table in step with a new list and reads them back. clearOldData
 * deletes every row, and saveNewItem inserts one Destiny per call. execute turns each row into a
 * Destiny passed to onDestinyParsed, then calls onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.system.db.DestinyTable;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class DestinyPersistence extends PersistenceBase
{
	public DestinyPersistence(DataBaseManager dbManager) {
		super(dbManager);
	}
	@Override
	public void clearOldData() 
	{
		dbManager.deleteRowsFromTable(DestinyTable.class);	
	}

	@Override
	public void saveNewItem(Object item) 
	{
		Destiny mItem = (Destiny)item;
		// No fetch is done, so every call inserts a new row; the table holds only the new list
		// only if clearOldData ran first.
		DestinyTable table = new DestinyTable(dbManager.getDataBase());			
		table.setId(mItem.getId());
		table.setName(mItem.getName());
		table.setThumbnail(mItem.getThumbnail());
		table.setUrl(mItem.getUrl());		
		table.insert();
		table.release();		
	}
	
	@Override
	public boolean execute(OnWSResponseParsedListener listener) 
	{
		boolean sucess=false;		
		try 
		{
			ArrayList<DestinyTable>  data = dbManager.getRowsFromTable(DestinyTable.class, "1 = 1");
			// An empty table gives no item callbacks and a false result.
			if(data.size() > 0)
			{
				sucess=true;				
				
				for(DestinyTable row : data)
				{
					Destiny mItem = new Destiny();
					mItem.setId(row.getId());
					mItem.setName(row.getName());
					mItem.setThumbnail(row.getThumnail());
					mItem.setUrl(row.getUrl());		
					listener.onDestinyParsed(mItem);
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
			// Runs on every path, so the listener always learns that parsing has ended.
			listener.onAllResponseParsed();
		}
		return sucess;
	}
}
