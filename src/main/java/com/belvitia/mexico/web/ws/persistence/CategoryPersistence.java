/*
 * Stores the category list and reads it back. clearOldData empties the category table, so the
 * saveNewItem calls that follow insert a fresh list. execute reads every row and reports each one
 * as its own Category through onCategoryParsed, then calls onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.CategoryTable;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.data.Category;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class CategoryPersistence extends PersistenceBase
{

	public CategoryPersistence(DataBaseManager dbManager) {
		super(dbManager);
	}

	@Override
	public void clearOldData() 
	{
		dbManager.deleteRowsFromTable(CategoryTable.class);	
	}

	@Override
	public void saveNewItem(Object item) 
	{
		CategoryTable table = new CategoryTable(dbManager.getDataBase());			
		Category mItem = (Category) item ;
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
			// "1 = 1" matches every row, so the whole table is read.
			ArrayList<CategoryTable>  data = dbManager.getRowsFromTable(CategoryTable.class, "1 = 1");
			if(data.size() > 0)
			{
				sucess=true;				
				
				for(CategoryTable row : data)
				{
					Category mItem = new Category();
					mItem.setId(row.getId());
					mItem.setName(row.getName());
					mItem.setThumbnail(row.getThumnail());
					mItem.setUrl(row.getUrl());		
					listener.onCategoryParsed(mItem);
					// Each row is released after its item has reached the listener.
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
			// Fires even when the table is empty or the read fails.
			listener.onAllResponseParsed();
		}
		return sucess;
	}

}
