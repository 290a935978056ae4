/*
 * Fetches the destination list from its section address, parses it with GetDestiniesJsonParser and
 * stores it through DestinyPersistence. Any row in the destiny table counts as cached data.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetDestiniesJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.DestinyPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetDestiniesWSClient extends WebServiceClient {
	@Override
	protected String getWebServiceUrl() {
		// The section URL, sub-platform id and language segment are joined with nothing between
		// them. A change in language or sub-platform therefore yields a different address.
		return UrlWebServices.getDestiniesSectionFromSD(ctx).getUrl() + Sys.getIdSubplataform(ctx) + Sys.getLanguageUrl(ctx);
	}
	
	public GetDestiniesWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetDestiniesJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// The count arrives as text, so the test compares strings against "0" instead of comparing
		// numbers.
		return !dbManager.getDataFromQuery("SELECT COUNT(*) as total FROM destiny").equals("0");
	}
	
	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new DestinyPersistence(dbManager);
	}

}
