/*
 * Base for classes that cache web service results in the local database: a subclass clears old
 * data, saves items one at a time, and replays stored data to a listener. release drops the
 * database manager and id, so subclass methods that use dbManager fail if called afterwards.
 */
package com.belvitia.mexico.web.ws.persistence;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public abstract class PersistenceBase  implements Releaseable
{	
	protected DataBaseManager dbManager=null;
	protected String id=null;
		
	public PersistenceBase(DataBaseManager dbManager){
		this.dbManager = dbManager;
	}
	
	public PersistenceBase(DataBaseManager dbManager, String id){
		this(dbManager);
		this.id=id;
	}
	
	@Override
	public void release() 
	{
		dbManager = null;
		id=null;
	}	
	
	public abstract void clearOldData(); 
	public abstract void saveNewItem(Object item); 
	public abstract boolean execute(OnWSResponseParsedListener listener);
}
