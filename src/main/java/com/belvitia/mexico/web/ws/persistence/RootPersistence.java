/*
 * Stores the app's root sections and reads them back as one list. clearOldData deletes all root
 * rows, and saveNewItem inserts one section including its English and Spanish URLs. execute builds
 * every row into an AppSection list delivered by a single onAppSectionsParsed call, then calls
 * onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.system.db.RootTable;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

public class RootPersistence extends PersistenceBase
{

	public RootPersistence(DataBaseManager dbManager) {
		super(dbManager);
	}

	@Override
	public void clearOldData() {
		dbManager.deleteRowsFromTable(RootTable.class);		
	}

	@Override
	public void saveNewItem(Object item) {
		AppSection mItem = (AppSection) item ;
		RootTable rootTable = new RootTable(dbManager.getDataBase());
		rootTable.setId(mItem.getId());
		rootTable.setName(mItem.getName());
		rootTable.setThumbnail(mItem.getThumbnail());
		rootTable.setUrl(mItem.getUrl());
		rootTable.setUrlEng(mItem.getUrlEn());
		rootTable.setUrlSpa(mItem.getUrlEs());
		rootTable.insert();
		rootTable.release();		
	}

	@Override
	public boolean execute(OnWSResponseParsedListener listener) {
		boolean sucess=false;		
		try 
		{
			// "1 = 1" matches every row, so all sections are read.
			ArrayList<RootTable>  data = dbManager.getRowsFromTable(RootTable.class, "1 = 1");
			if(data.size() > 0)
			{
				sucess=true;			
				
				// Sections are collected first, so the listener receives them all in one call
				// rather than one per row.
				ArrayList<AppSection> sections = new ArrayList<AppSection>();
				for(RootTable row : data)
				{
					AppSection as = new AppSection();
					as.setId(row.getId());
					as.setName(row.getName());
					as.setThumbnail(row.getThumbnail());
					as.setUrl(row.getUrl());
					as.setUrlEn(row.getUrlEng());
					as.setUrlEs(row.getUrlSpa());
					sections.add(as);
					row.release();					
				}						
														
				data.clear();
				// Reached only when at least one row exists; an empty table produces no section
				// callback.
				listener.onAppSectionsParsed(sections);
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
			// Runs on every path, so the end-of-parsing signal always follows.
			listener.onAllResponseParsed();
		}
		return sucess;
	}

}
