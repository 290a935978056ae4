/*
 * Fetches the root data from a fixed address instead of one read through UrlWebServices. It parses
 * the data with GetRootJsonParser and stores it through RootPersistence.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetRootJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.belvitia.mexico.web.ws.persistence.RootPersistence;

public class GetRootWSClient extends WebServiceClient {
	@Override
	protected String getWebServiceUrl() {
		// Unlike the section clients, no sub-platform or language segment is appended to this
		// address.
		return "http://api.example/services/Secciones.svc/root/";
	}
	
	public GetRootWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetRootJsonParser(wsPersistence, stremeable, onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// Any row in the root table means the root data is already cached.
		return !dbManager.getDataFromQuery("SELECT COUNT(*) as total FROM root").equals("0");
	}
	
	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new RootPersistence(dbManager);
	}

}
