/*
 * Stores the gallery's photos and reads them back. clearOldData deletes every gallery row, and
 * saveNewItem inserts one Photo with its name, description, thumbnail and image. execute reads
 * every row back, sends each Photo to onPhotoParsed, and then calls onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.system.db.GalleryTable;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class GalleryPersistence extends PersistenceBase {
	public GalleryPersistence(DataBaseManager dbManager) {
		super(dbManager);
	}
	@Override
	public void clearOldData() 
	{
		dbManager.deleteRowsFromTable(GalleryTable.class);	
	}
	
	@Override
	public void saveNewItem(Object item) 
	{
		Photo mItem = (Photo)item;
		GalleryTable table = new GalleryTable(dbManager.getDataBase());			
		table.setId(mItem.getId());
		table.setName(mItem.getName());
		table.setDescription(mItem.getDescription());
		table.setThumbnail(mItem.getThumbnail());
		table.setImage(mItem.getImage());
		table.insert();
		table.release();			
	}

	@Override
	public boolean execute(OnWSResponseParsedListener listener) 
	{
		boolean sucess=false;		
		try 
		{
			// The always-true condition "1 = 1" selects every row.
			ArrayList<GalleryTable>  data = dbManager.getRowsFromTable(GalleryTable.class, "1 = 1");
			if(data.size() > 0)
			{
				sucess=true;				
				
				for(GalleryTable row : data)
				{
					Photo mItem = new Photo();
					mItem.setId(row.getId());
					mItem.setName(row.getName());
					mItem.setDescription(row.getDescription());
					mItem.setThumbnail(row.getThumnail());
					mItem.setImage(row.getImage());
					listener.onPhotoParsed(mItem);
					// Each row is released only after the listener has received its Photo.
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
			// Fires whether rows were found, none were found, or reading failed.
			listener.onAllResponseParsed();
		}
		return sucess;
	}
}
