/*
 * Fetches the home section from its address, parses it with GetHomeJsonParser and stores it
 * through HomePersistence. Rows in the home table count as cached data.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetHomeJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.HomePersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetHomeWSClient extends WebServiceClient {
	@Override
	protected String getWebServiceUrl() {
		// The address is the home section URL plus the sub-platform id plus the language segment,
		// concatenated as they are.
		return UrlWebServices.getHomeSectionFromSD(ctx).getUrl() + Sys.getIdSubplataform(ctx) + Sys.getLanguageUrl(ctx);
	}
	
	public GetHomeWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetHomeJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// All rows of home are counted regardless of language or sub-platform. Data cached under
		// one setting therefore still counts as present after either setting changes.
		return !dbManager.getDataFromQuery("SELECT COUNT(*) as total FROM home").equals("0");
	}
	
	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new HomePersistence(dbManager);
	}

}
