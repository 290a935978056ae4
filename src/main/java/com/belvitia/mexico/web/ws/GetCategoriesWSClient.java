/*
 * Fetches the category list from a section address read through UrlWebServices. It parses the list
 * with GetCategoriesJsonParser and stores it through CategoryPersistence. Cached data counts as
 * present when the category table has at least one row.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetCategoriesJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.CategoryPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetCategoriesWSClient extends WebServiceClient {

	@Override
	protected String getWebServiceUrl() {
		// The address is the section URL followed directly by the sub-platform id and then the
		// language segment. No separator is added here, so each part has to carry its own.
		return UrlWebServices.getCategoriesSectionFromSD(ctx).getUrl() + Sys.getIdSubplataform(ctx) + Sys.getLanguageUrl(ctx);
	}

	public GetCategoriesWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetCategoriesJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		return !dbManager.getDataFromQuery("SELECT COUNT(*) as total FROM category").equals("0");
	}
	
	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new CategoryPersistence(dbManager);
	}

}
