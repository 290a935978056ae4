/*
 * Loads the detail of one category, given by id. It parses with GetCategoryDetailJsonParser into a
 * CategoryDetailPersistence bound to that id.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetCategoryDetailJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.CategoryDetailPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetCategoryDetailWSClient extends WebServiceClient {

	public GetCategoryDetailWSClient(Activity ctx, String id) {
		super(ctx, id);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetCategoryDetailJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// The category counts as cached when at least one activityN2 row has this id as its
		// activity_n1_id. Doubled quotes keep the id inside the literal, and only the exact text
		// "0" means nothing is stored.
		return !dbManager
				.getDataFromQuery("SELECT COUNT(*) as total FROM activityN2 WHERE activity_n1_id = '"
						+ String.valueOf(getId()).replace("'", "''") + "'").equals("0");
	}

	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new CategoryDetailPersistence(dbManager, getId());
	}

}
