/*
 * Caches the detail of one category together with its second-level activities, keyed by the id
 * given at construction. saveNewItem updates the category row's description and image and rebuilds
 * the child rows linked to it. execute reads the category, gathers its children through
 * activity_n1_id, passes one CategoryDetail to the listener, and always ends with
 * onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.ActivityN2Table;
import com.belvitia.mexico.system.db.CategoryTable;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.data.ActivityN2;
import com.belvitia.mexico.web.ws.data.CategoryDetail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class CategoryDetailPersistence extends PersistenceBase
{

	public CategoryDetailPersistence(DataBaseManager dbManager, String id) {
		super(dbManager, id);
	}

	/**
	 * Quotes a value for a SQL condition and doubles inner single quotes, so a'b becomes 'a''b'.
	 */
	private static String literal(Object value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public void clearOldData() 
	{
		//We Don't Clear Old DetailCategory
	}

	@Override
	public void saveNewItem(Object item) 
	{
		CategoryTable table = new CategoryTable(dbManager.getDataBase());			
		CategoryDetail mItem = (CategoryDetail)item;
		table.fetch("id = "+literal(mItem.getId()));
		table.setDescription(mItem.getDescription());
		table.setImage(mItem.getImage());
		table.update();
		table.release();
		
		ActivityN2Table subTable = new ActivityN2Table(dbManager.getDataBase());			
		// Removing every child of this category before the inserts keeps the stored list equal to
		// the new one, with no rows from an earlier list left behind.
		subTable.delete("activity_n1_id = "+literal(mItem.getId()));
		subTable.release();			
		for(ActivityN2 subActivity: mItem.getSubActivities())
		{
			subTable = new ActivityN2Table(dbManager.getDataBase());			
			subTable.setId(subActivity.getId());
			// Children are linked to the category through activity_n1_id, the column execute
			// queries.
			subTable.setActivityN1Id(mItem.getId());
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
			
			// Logs the id as given, without the quote doubling that literal applies to the query.
			Sys.log("OBTENIENDO DE BD: id = '"+id+"'");
			ArrayList<CategoryTable>  data = dbManager.getRowsFromTable(CategoryTable.class, "id = "+literal(id));
			if(data.size() > 0)
			{
				sucess=true;
				CategoryTable row = data.get(0);
				CategoryDetail mItem = new CategoryDetail();
				mItem.setId(row.getId());
				mItem.setName(row.getName());
				mItem.setImage(row.getImage());
				mItem.setDescription(row.getDescription());
				ArrayList<ActivityN2Table>  dataSub = dbManager.getRowsFromTable(ActivityN2Table.class, "activity_n1_id = "+literal(mItem.getId()));
				for(ActivityN2Table aN2Table : dataSub)
				{
					ActivityN2 aN2 = new ActivityN2();
					aN2.setId(aN2Table.getId());
					aN2.setName(aN2Table.getName());
					aN2.setThumbnail(aN2Table.getThumnail());
					aN2.setUrl(aN2Table.getUrl());
					mItem.addSubActivityN2(aN2);
					// Each child row is released once its values are copied.
					aN2Table.release();
				}				
				listener.onCategoryDetailParsed(mItem);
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
			listener.onAllResponseParsed();
		}
		return sucess;
	}
}
